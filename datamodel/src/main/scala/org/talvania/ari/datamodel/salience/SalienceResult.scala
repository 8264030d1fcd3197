package org.talvania.ari.datamodel.salience

import spray.json.DefaultJsonProtocol._

/** How salient each term of a question is. */
case class SalienceResult(scores: Map[String, Double])

object SalienceResult {
  implicit val salienceResultJsonFormat = jsonFormat1(SalienceResult.apply)
}
