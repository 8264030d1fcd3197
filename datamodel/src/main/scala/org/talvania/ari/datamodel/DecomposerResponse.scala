/*
 * Pairs a question with its annotation strings, keyed per answer, and provides spray-json
 * serialization for the pair.
 */
package org.talvania.ari.datamodel

import spray.json.DefaultJsonProtocol._

case class DecomposerResponse(question: Question, questionAnnotations: Seq[String],
  answerAnnotations: Map[String, Seq[String]])

object DecomposerResponse {
  /**
   * The JSON keys follow the field names, so renaming a field changes the wire format.
   */
  implicit val decomposerResponseJsonFormat = jsonFormat3(DecomposerResponse.apply)
}
