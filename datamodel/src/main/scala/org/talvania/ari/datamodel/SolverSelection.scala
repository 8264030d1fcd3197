package org.talvania.ari.datamodel

import spray.json.DefaultJsonProtocol._

/** The selection that an answer is for: its index, and the multiple-choice option if there is one. */
case class SolverSelection(index: Int, multipleChoice: Option[MultipleChoiceSelection])

object SolverSelection {
  implicit val solverSelectionJsonFormat = jsonFormat2(SolverSelection.apply)
}
