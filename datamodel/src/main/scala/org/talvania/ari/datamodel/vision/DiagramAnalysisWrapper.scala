/*
 * Pairs an image path with format details, string metadata and a raw JSON analysis payload for
 * spray-json.
 */
package org.talvania.ari.datamodel.vision

import spray.json.JsObject
import spray.json.DefaultJsonProtocol._

case class DiagramAnalysisWrapper(
  imagePath: String,
  format: String = "",
  formatVersion: String = "",
  meta: Map[String, String] = Map.empty,
  data: JsObject
)
object DiagramAnalysisWrapper {
  /**
   * spray-json ignores the constructor defaults, so reading needs all five fields.
   */
  implicit val jsonFormat = jsonFormat5(DiagramAnalysisWrapper.apply)
}
