package org.talvania.ari.datamodel

import spray.json.DefaultJsonProtocol._

/** A question as a solver sees it.
  *
  * @param rawQuestion the question as it was asked
  * @param text the question's text, without its answer options
  * @param selections the answer options of a multiple-choice question
  */
case class Question(
    rawQuestion: String,
    text: Option[String],
    selections: Seq[MultipleChoiceSelection]
) {
  /** A question is multiple-choice when it has answer options. */
  def isMultipleChoice: Boolean = selections.nonEmpty
}

object Question {
  implicit val questionJsonFormat = jsonFormat3(Question.apply)
}
