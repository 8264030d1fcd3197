/*
 * Pairs an image URL with three optional analysis results, each defaulting to None, and converts
 * to and from JSON through spray-json.
 */
package org.talvania.ari.datamodel.vision

import spray.json.DefaultJsonProtocol.{jsonFormat4, _}

case class DiagramAnalysis(
  imageUrl: String,
  detection: Option[DiagramDetection] = None,
  candidates: Option[DiagramAnalysisWrapper] = None,
  table: Option[String] = None
) {
  /**
   * The URL is not checked, so an analysis that holds only its image URL still counts as empty.
   */
  def isEmpty: Boolean = detection.isEmpty && candidates.isEmpty && table.isEmpty
}

object DiagramAnalysis {
  implicit val diagramAnalysisJsonFormat = jsonFormat4(DiagramAnalysis.apply)
}
