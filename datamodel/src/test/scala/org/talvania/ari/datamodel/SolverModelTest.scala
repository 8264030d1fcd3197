/*
 * Checks the solver models. SolverRequest round-trips with its config, answers follow a confidence
 * ordering that SolverResponse requires, SimpleSolverAnswer converts both ways, per-selection data
 * is paired with the selections, and diagram text is appended to a question. The fixture question
 * has two selections, leaf at index 0 and root at index 1.
 */
package org.talvania.ari.datamodel

import org.talvania.ari.datamodel.vision._
import org.talvania.common.{ ComponentId, GitVersion, Version }

import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.Test
import spray.json._

class SolverModelTest {
  val component = ComponentId("solver", Version(GitVersion("abc", 1L, None), "1.0", None))

  /**
   * Selection whose key is the index in parentheses and whose assertion prefixes "Q? " to the
   * answer.
   */
  def selection(answer: String, index: Int): MultipleChoiceSelection =
    MultipleChoiceSelection(s"Q? $answer", Some(answer), answer, s"($index)", index)

  def answer(index: Int, confidence: Option[Double]): SolverAnswer =
    // All these answers share the answer text "a", so only the index and confidence tell them
    // apart.
    SolverAnswer(selection("a", index).toSelection, Analysis(component, confidence, Map.empty))

  val question = Question("Q? (A) leaf (B) root", Some("Q?"), Seq(selection("leaf", 0), selection("root", 1)))

  @Test def solverRequestSurvivesJson(): Unit = {
    val request = SolverRequest(
      question,
      Some(ConfigFactory.parseString("solver { depth = 2 }")),
      Seq(MultipleChoiceSelectionData(annotations = Seq("a")), MultipleChoiceSelectionData()),
      Some(QuestionData(annotations = Seq("diag: text: sun"), negated = true))
    )
    val json = request.toJson
    // The config is written as a compact JSON object under "config".
    assertEquals("""{"solver":{"depth":2}}""", json.asJsObject.fields("config").compactPrint)
    val read = json.convertTo[SolverRequest]
    assertEquals(2, read.config.get.getInt("solver.depth"))
    // The config is checked by value above, then cleared on both sides so the remaining fields
    // compare by case-class equality.
    assertEquals(request.copy(config = None), read.copy(config = None))
  }

  @Test def answersSortByConfidenceThenIndexWithMissingLast(): Unit = {
    val answers = Seq(answer(0, None), answer(3, Some(0.5)), answer(1, Some(0.9)), answer(2, Some(0.5)))
    // Trace: 0.9 (index 1) comes first, the 0.5 tie orders by index (2 before 3), and the missing
    // confidence (index 0) comes last.
    assertEquals(Seq(1, 2, 3, 0), answers.sorted.map(_.selection.index))
    val response = SolverResponse(component, answers.sorted)
    assertEquals(response, response.toJson.convertTo[SolverResponse])
    // SolverResponse refuses answers that are not in that order and throws
    // IllegalArgumentException.
    try { SolverResponse(component, answers); fail("unsorted answers accepted") } catch {
      case _: IllegalArgumentException =>
    }
  }

  @Test def simpleSolverAnswerConvertsBothWays(): Unit = {
    // Only features is set here; analysis keeps its default.
    val simple = SimpleSolverAnswer(component, selection("leaf", 0), 0.7, features = Some(Map("f" -> 1.0)))
    val full = simple.toSolverAnswer
    assertEquals(Some(0.7), full.analysis.confidence)
    assertEquals(0, full.selection.index)
    // Converting back keeps the features but turns the analysis into Some of an empty map.
    assertEquals(simple.copy(analysis = Some(Map.empty)), SimpleSolverAnswer.fromSolverAnswer(full))
  }

  @Test def selectionDataIsDroppedWhenCountsDiffer(): Unit = {
    val data = MultipleChoiceSelectionData(annotations = Seq("x"))
    // One data entry for two selections is dropped entirely, so every selection pairs with None;
    // with matching counts the entries pair up in order.
    assertEquals(Seq(None, None), SolverRequest(question, perSelectionData = Seq(data)).selectionsWithData.map(_._2))
    assertEquals(Seq(Some(data), Some(data)),
      SolverRequest(question, perSelectionData = Seq(data, data)).selectionsWithData.map(_._2))
  }

  @Test def diagramTextIsAppendedToQuestionAndSelections(): Unit = {
    val detection = DiagramDetection("img", Seq(TextBlock("stem", Point(0, 0), Point(1, 1), "t1")),
      Seq(), Seq(), Seq(), "")
    val request = SolverRequest(
      question,
      perSelectionData = Seq(MultipleChoiceSelectionData(diagramAnalysis = Seq(DiagramAnalysis("img", Some(detection)))),
        MultipleChoiceSelectionData()),
      questionData = Some(QuestionData(annotations = Seq("diag: text: leaf", "other")))
    )
    val changed = request.questionWithDiagramText
    // Trace: the "diag: text: leaf" annotation appends "leaf" to the question text after "; ", and
    // "other" is ignored.
    assertEquals(Some("Q?; leaf"), changed.text)
    // Selection 0's diagram detection appends its text "stem"; selection 1 has no analysis and
    // stays "root".
    assertEquals(Seq(Some("leaf; stem"), Some("root")), changed.selections.map(_.answer))
    // With no data to add, the same question instance comes back unchanged.
    assertSame(question, SolverRequest(question).questionWithDiagramText)
  }

  @Test def debugRequestHoldsOneSelection(): Unit = {
    val request = SolverRequest.debugRequest("Is ice cold?", "cold", isMultipleChoice = false)
    assertFalse(request.question.isMultipleChoice)
    assertEquals(Seq(MultipleChoiceSelection("Is ice cold?", Some("cold"), "cold", "(A)", 0)),
      request.question.selections)
    assertTrue(SolverRequest.debugRequest("Is ice cold?", "cold", isMultipleChoice = true).question.isMultipleChoice)
  }

}
