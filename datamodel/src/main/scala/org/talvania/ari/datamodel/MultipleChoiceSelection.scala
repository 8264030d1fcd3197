package org.talvania.ari.datamodel

import spray.json.DefaultJsonProtocol._

/** One answer option of a multiple-choice question.
  *
  * @param assertion the statement to judge for this option
  * @param answer the option's answer text
  * @param focus the part of the option that the question asks about
  * @param key the option's label, e.g. "(A)"
  * @param index the option's position in the question, from 0
  */
case class MultipleChoiceSelection(
    assertion: String,
    answer: Option[String],
    focus: String,
    key: String,
    index: Int
) {
  def toSelection: SolverSelection = SolverSelection(index, Some(this))
}

object MultipleChoiceSelection {
  implicit val multipleChoiceSelectionJsonFormat = jsonFormat5(MultipleChoiceSelection.apply)
}
