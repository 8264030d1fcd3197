package org.talvania.ari.datamodel

import com.typesafe.config.Config

import spray.json.DefaultJsonProtocol._
import spray.json._

/** The information passed to a solver. It contains the question and
  * related information that will be used to find potential answers.
  */
case class SolverRequest(
    /** The representation of the multiple-choice question. */
    question: Question,

    /** Experiment-specific configuration information, to be interpreted by individual
      * solvers.
      */
    config: Option[Config] = None,

    /** The multiple-choice-answer-candidate specific data. The order
      * of the selections must match the order in the given Question object.
      *
      * If there is no selection-specific data, then this parameter may be left empty.
      */
    perSelectionData: Seq[MultipleChoiceSelectionData] = Seq.empty[MultipleChoiceSelectionData],

    /** Question-level data */
    questionData: Option[QuestionData] = None
) {

  /** Pairs each selection with its selection-specific data.
    */
  def selectionsWithData: Seq[(MultipleChoiceSelection, Option[MultipleChoiceSelectionData])] = {

    // if sizes match then associate each selection with it's data; o/w ignore the data
    if (perSelectionData.size == question.selections.size) {
      question.selections.zip(perSelectionData.map(Some(_)))
    } else {
      // Any size mismatch, including empty perSelectionData, discards all selection data instead
      // of matching part of it.
      question.selections.map(s => (s, None))
    }
  }

  /** Creates a new question where the diagram text (if any) from the question and
    * the selections is added to the body of the question and the selections,
    * respectively. If there is no diagram text, then the original question object
    * is returned.
    */
  def questionWithDiagramText: Question = {
    var changed = false
    val diagramText = questionData.map(_.getDiagramText).getOrElse(Seq.empty)
    // Question text must be present; get throws even when there is no diagram text to add.
    val questionText = question.text.get
    val newQuestionText = {
      if (diagramText.isEmpty) {
        questionText
      } else {
        changed = true
        // Example: "Why?" with diagram text Seq("leaf", "stem") becomes "Why?; leaf stem".
        s"$questionText; ${diagramText.mkString(" ")}"
      }
    }

    val newSelections = for ((selection, selectionDataOption) <- selectionsWithData) yield {
      val selectionDiagramText = selectionDataOption.map(_.getDiagramText).getOrElse(Seq.empty)
      // Every selection needs an answer, even one without diagram text, or get throws.
      val answer = selection.answer.get
      if (selectionDiagramText.isEmpty) {
        selection
      } else {
        changed = true
        selection.copy(answer = Some(s"$answer; ${selectionDiagramText.mkString(" ")}"))
      }
    }

    // A new Question is built only if something was appended; otherwise the same instance is
    // returned.
    if (changed) {
      question.copy(text = Some(newQuestionText), selections = newSelections)
    } else {
      question
    }
  }

}

object SolverRequest {

  private[datamodel] class DebugQuestion(
      rawQuestion: String,
      text: Option[String],
      selections: Seq[MultipleChoiceSelection],
      override val isMultipleChoice: Boolean
  ) extends Question(rawQuestion, text, selections)

  def debugRequest(
    text: String,
    focus: String,
    isMultipleChoice: Boolean
  ): SolverRequest = {
    // One selection labelled "(A)" at 0, with no config or extra data.
    SolverRequest(
      new DebugQuestion(
        text,
        Some(text),
        Seq(MultipleChoiceSelection(text, Some(focus), focus, "(A)", 0)),
        isMultipleChoice
      )
    )
  }

  import JsonProtocols.TypesafeConfigProtocol._
  /**
   * The TypesafeConfigProtocol import supplies the format for the Option[Config] field.
   */
  implicit val solverRequestJsonFormat = jsonFormat4(SolverRequest.apply)
}
