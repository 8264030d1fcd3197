/*
 * Holds a question's final answer, with a JSON format and an ordering that ranks answers by
 * descending confidence.
 */
package org.talvania.ari.datamodel

import spray.json._

/** Represents the final answer for a question.
  */
case class ControllerAnswer(
    selection: SolverSelection,
    confidence: Option[Double],
    selected: Boolean,
    analyses: Seq[Analysis]
) {
  /**
   * Negating confidence ranks 0.9 (key -0.9) before 0.5 (key -0.5); a missing confidence becomes
   * Double.MaxValue and sorts last; ties go to the lower selection index.
   */
  def sortKey: (Double, Int) = (-confidence.getOrElse(Double.MinValue), selection.index)
}
object ControllerAnswer {
  import DefaultJsonProtocol._
  implicit val controllerAnswerJsonFormat: RootJsonFormat[ControllerAnswer] =
    jsonFormat4(ControllerAnswer.apply)
  implicit val ConfidenceOrdering: Ordering[ControllerAnswer] =
    Ordering[(Double, Int)].on[ControllerAnswer](_.sortKey)
}
