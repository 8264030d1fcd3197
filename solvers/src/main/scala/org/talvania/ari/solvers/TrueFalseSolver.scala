package org.talvania.ari.solvers;

import org.talvania.ari.datamodel._

import akka.actor.ActorSystem

import com.typesafe.config.Config

import scala.concurrent.Future

/** A base solver that answers a multiple-choice question by solving each selection on its own.
  * By default every selection gets an answer with an empty analysis.
  */
abstract class TrueFalseSolver(implicit actorSystem: ActorSystem) extends Solver(actorSystem) {
  import actorSystem.dispatcher

  override def solveInternal(request: SolverRequest): Future[SolverResponse] = {
    // Solve each selection separately
    if (request.question.isMultipleChoice) {
      Future { 
        val selections = request.question.selections
        val perSelectionData = request.perSelectionData
        // Per-selection data is only used when there is one entry for every selection
        val validatedData = {
          // A count mismatch drops all per-selection data rather than pairing entries by position,
          // so no selection ever gets another selection's data.
          if (perSelectionData.size == selections.size) perSelectionData.map(Some(_))
          else Seq.fill(selections.size)(None)
        }
        selections.zip(validatedData)
      }.flatMap { selectionsWithData => 
        val answersFuture = selectionsWithData.map {
          case (selection, selectionData) =>
            solveSelectionWithData(selection, request.config, selectionData, request.questionData)
        }
        // If any selection's future fails, the combined future fails and no partial response is
        // returned.
        val combinedFuture = Future.sequence(answersFuture)
        // Wrap all answers in a response, sorted by confidence
        combinedFuture.map { allAnswers =>
          // Answers come back in confidence order, not selection order.
          SolverResponse(componentId, allAnswers.sorted(SolverAnswer.ConfidenceOrdering))
        }
      }
    } else {
      // this is not a multiple-choice question, return empty response
      Future.successful(SolverResponse(componentId, Seq.empty))
    }
  }

  /** Answers a MultipleChoiceSelection with an empty analysis and no confidence. */
  protected[ari] def solveSelection(selection: MultipleChoiceSelection, 
      config: Option[Config]): Future[SolverAnswer] = {
    Future(SolverAnswer(selection.toSelection, Analysis(componentId, None, Map.empty)))
  }

  /**
   * By default both data arguments are ignored and the call goes to solveSelection, so overriding
   * only solveSelection never sees the data.
   */
  protected[ari] def solveSelectionWithData(selection: MultipleChoiceSelection, 
      config: Option[Config], selectionData: Option[MultipleChoiceSelectionData] = None,
      questionData: Option[QuestionData] = None): Future[SolverAnswer] = {
    solveSelection(selection, config)
  }
}
