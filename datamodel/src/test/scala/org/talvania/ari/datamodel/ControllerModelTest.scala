/*
 * Checks the controller's JSON models: a ControllerRequest with an embedded config object, the
 * ordering of ControllerAnswer, and round trips of ControllerResponse and DecomposerResponse.
 */
package org.talvania.ari.datamodel

import org.talvania.common.{ ComponentId, GitVersion, Version }

import org.junit.Assert._
import org.junit.Test
import spray.json._

class ControllerModelTest {
  val component = ComponentId("solver", Version(GitVersion("abc", 1L, Some("repo")), "1.0", Some("k")))

  /**
   * Builds an answer whose confidence appears both on the answer and in its single analysis; only
   * the index and confidence vary between answers.
   */
  def answer(index: Int, confidence: Option[Double]): ControllerAnswer = ControllerAnswer(
    SolverSelection(index, None), confidence, selected = false, Seq(Analysis(component, confidence, Map.empty))
  )

  @Test def controllerRequestReadsItsConfigObject(): Unit = {
    val read = """{"question": "Why?", "config": {"solvers": ["a"]}, "ignoreFailures": false}"""
      .parseJson.convertTo[ControllerRequest]
    assertEquals("a", read.config.get.getStringList("solvers").get(0))
    assertFalse(read.ignoreFailures)
    // A request built with only its question must keep its defaulted fields through a JSON round
    // trip.
    assertEquals(ControllerRequest("Why?"), ControllerRequest("Why?").toJson.convertTo[ControllerRequest])
    try {
      """{"question": "q", "config": [1], "ignoreFailures": true}""".parseJson.convertTo[ControllerRequest]
      fail("a config that is not an object was read")
    } catch { case _: DeserializationException => }
  }

  @Test def controllerAnswersSortByConfidenceThenIndexWithMissingLast(): Unit = {
    val answers = Seq(answer(0, None), answer(2, Some(0.4)), answer(1, Some(0.4)), answer(3, Some(0.8)))
    // Trace: 0.8 (index 3) comes first, the 0.4 tie orders by index (1 before 2), and the answer
    // with no confidence (index 0) comes last.
    assertEquals(Seq(3, 1, 2, 0), answers.sorted.map(_.selection.index))
    val response = ControllerResponse(answers)
    assertEquals(response, response.toJson.convertTo[ControllerResponse])
  }

  @Test def decomposerResponseSurvivesJson(): Unit = {
    val question = Question("Why? (A) x", Some("Why?"), Seq(MultipleChoiceSelection("Why? x", Some("x"), "x", "(A)", 0)))
    val response = DecomposerResponse(question, Seq("why"), Map("x" -> Seq("noun")))
    assertEquals(response, response.toJson.convertTo[DecomposerResponse])
  }
}
