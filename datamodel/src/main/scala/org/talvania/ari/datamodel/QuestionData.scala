/*
 * Holds one question's annotations, negation flag, optional normalized text and diagram analyses,
 * with a spray-json format, and gathers diagram text from every analysis's detections.
 */
package org.talvania.ari.datamodel

import org.talvania.ari.datamodel.vision.{ DiagramAnalysis, DiagramDetection }
import spray.json.DefaultJsonProtocol._

case class QuestionData(
    annotations: Seq[String] = Seq(),
    negated: Boolean = false,
    normalizedQuestion: Option[String] = None,
    diagramAnalysis: Seq[DiagramAnalysis] = Seq.empty,
    hasDiagram: Boolean = false
) {
  /** Text from the diagram detections, or from the annotations. */
  def getDiagramText: Seq[String] = DiagramDetection.getTextFromDetectionsOrAnnotation(
    diagramAnalysis flatMap (x => x.detection), annotations
  )
}

object QuestionData {
  /**
   * jsonFormat5 maps apply's five fields in order, so adding a field needs the matching
   * jsonFormatN.
   */
  implicit val jsonFormat =
    jsonFormat5(QuestionData.apply)
}
