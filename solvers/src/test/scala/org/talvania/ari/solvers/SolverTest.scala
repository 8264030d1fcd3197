/*
 * Tests how TrueFalseSolver turns a question into answers. The test solver overrides
 * solveSelectionWithData to score each selection by the number of annotations in its data, so the
 * ordering and the handling of missing data can be checked through solve.
 */
package org.talvania.ari.solvers

import org.talvania.ari.datamodel._

import akka.actor.ActorSystem
import com.typesafe.config.Config
import org.junit.Assert._
import org.junit.{ After, Test }

import scala.concurrent.duration._
import scala.concurrent.{ Await, Future }

class SolverTest {
  implicit val system = ActorSystem("solver-test")

  @After def stop(): Unit = system.terminate()

  /** Scores each selection by the number of annotations in its data; no data, no confidence. */
  val solver = new TrueFalseSolver {
    val name = "counting"
    val version = TrueFalseSolverServer.solver.version
    // The hook that solve calls for each selection, with its paired data.
    override protected[ari] def solveSelectionWithData(selection: MultipleChoiceSelection, config: Option[Config],
        selectionData: Option[MultipleChoiceSelectionData], questionData: Option[QuestionData]) =
      Future.successful(SolverAnswer(selection.toSelection,
        Analysis(componentId, selectionData.map(_.annotations.size.toDouble), Map.empty)))
  }

  val selections = (0 to 2).map(i => MultipleChoiceSelection(s"s$i", Some(s"a$i"), s"a$i", s"($i)", i))
  /**
   * One data entry per size, each with that many annotations.
   */
  def data(sizes: Int*) = sizes.map(n => MultipleChoiceSelectionData(annotations = Seq.fill(n)("x")))
  def solve(request: SolverRequest) = Await.result(solver.solve(request), 10.seconds)

  @Test def trueFalseSolverAnswersEachSelection(): Unit = {
    val question = Question("Which?", Some("Which?"), selections)
    val withData = solve(SolverRequest(question, perSelectionData = data(1, 3, 2)))
    // Trace: sizes 1, 3, 2 give confidences 1, 3, 2, so the answers come ordered by confidence as
    // indexes 1, 2, 0.
    assertEquals(Seq(1, 2, 0), withData.answers.map(_.selection.index))
    assertEquals(Seq(Some(3.0), Some(2.0), Some(1.0)), withData.answers.map(_.analysis.confidence))
    val fewerData = solve(SolverRequest(question, perSelectionData = data(1, 3)))
    // Two data entries for three selections are dropped, so every selection gets None as its data
    // and no confidence.
    assertEquals(Seq(None, None, None), fewerData.answers.map(_.analysis.confidence))
    // A question without selections gives no answers.
    assertEquals(Seq(), solve(SolverRequest(Question("Why?", Some("Why?"), Seq()))).answers)
  }
}
