package org.talvania.ari.datamodel

import org.talvania.common.ComponentId

import spray.json._

/** Represents an intermediate analysis of a solver. The analysis may consist of both user
  * visible output or something that the controller needs (or will use in the future)
  * but the users won't see. See analysisJson.
  */
case class Analysis(
    component: ComponentId,
    confidence: Option[Double],
    analysis: Map[String, JsValue],
    numericFeatures: Option[Map[String, Double]] = None,
    reasoningHash: Option[String] = None
) {
  import DefaultJsonProtocol._

  /** A JSON representation of the analysis, for viewing in tables and such.
    */
  def analysisJson: String = analysis.toJson.compactPrint
}
object Analysis {
  import DefaultJsonProtocol._
  /**
   * jsonFormat5 follows the constructor's field order; None options are left out when written, and
   * absent fields read back as None.
   */
  implicit val analysisJsonFormat: RootJsonFormat[Analysis] = jsonFormat5(Analysis.apply)
}
