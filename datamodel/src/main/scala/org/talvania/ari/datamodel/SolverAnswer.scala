package org.talvania.ari.datamodel

import spray.json._

/** A SolverAnswer is triple of Selection, Confidence, Explanation. The passing of the
  * "triple" is different than the "frame" set up by the question and the AnswerOptions, to
  * which it is logically coupled. For now, these are passed separately, and resolved by
  * convention (e.g. the order within a list)
  */
case class SolverAnswer(selection: SolverSelection, analysis: Analysis) {
  /** Produce a key for sorting SolverAnswers.
    *
    * We sort by confidence FIRST because we want the SolverAnswer with the highest confidence to
    * be at the head of a sorted collection.
    * Then we sort first-to-last by the Selection supporting the SolverAnswer.
    * This breaks ties in confidence.
    *
    * This also means that we must negate the sortKey for confidence (so that high confidence
    * comes before low confidence), but not for selection index (so that early selections come
    * before later selections).
    */
  def sortKey: (Double, Int) =
    (-analysis.confidence.getOrElse(Double.MinValue), selection.index)
}

object SolverAnswer {
  import DefaultJsonProtocol._
  import Analysis._
  import SolverSelection._
  /**
   * jsonFormat2 relies on the implicit field formats imported above.
   */
  implicit val solverAnswerJsonFormat = jsonFormat2(SolverAnswer.apply)

  /**
   * Ascending order on sortKey: confidences 0.9 and 0.5 give keys -0.9 and -0.5, so 0.9 comes
   * first. A missing confidence becomes Double.MaxValue and sorts last.
   */
  implicit val ConfidenceOrdering: Ordering[SolverAnswer] = Ordering[(Double, Int)].on(_.sortKey)
}
