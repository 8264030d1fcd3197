/*
 * Bundles one diagram-vision result with its spray-json format and extracts diagram text,
 * preferring "diag: text:" annotations over detected text blocks.
 */
package org.talvania.ari.datamodel.vision

import spray.json.DefaultJsonProtocol._
import spray.json._

case class DiagramDetection(imageUrl: String, textBlocks: Seq[TextBlock], arrows: Seq[Arrow],
  blobs: Seq[Blob], relationships: Seq[Relationship], detectedImageUrl: String) {
  def getTextBlocksString: String = {
    // For blocks "A" and "B" this gives "A ; B".
    textBlocks.map(_.text).mkString(" ; ")
  }
}

object DiagramDetection {
  implicit val diagramDetectionJsonFormat = jsonFormat6(DiagramDetection.apply)

  val diagramTextRegex = """diag:\s*text:\s*(.*)""".r

  def getTextFromDetectionsOrAnnotation(
    detections: Seq[DiagramDetection],
    annotations: Seq[String]
  ): Seq[String] = {
    val fromAnnotations = annotations.flatMap { entry =>
      diagramTextRegex.findAllIn(entry).matchData.flatMap { matches =>
        matches.subgroups
      }
    }
    val fromDiagramDetections = detections.map(x => x.getTextBlocksString)
    // Any annotation match, even a blank one, selects annotations, and blank entries are dropped
    // only afterwards, so the result can be empty.
    val res = if (fromAnnotations.nonEmpty) {
      fromAnnotations
    } else {
      fromDiagramDetections
    }
    res.map(_.trim).filter(_.nonEmpty)
  }

}
