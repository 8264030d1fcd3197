package org.talvania.ari.datamodel.vision

import spray.json._
import spray.json.DefaultJsonProtocol._

/** A textbook diagram and the diagram elements detected by the vision pipeline
  * in the OCR format.
  *
  * @param text the text blocks in the diagram
  * @param imgDimensions the image dimensions, if given
  */
case class DiagramDetectionOcr(
    text: Seq[Text],
    imgDimensions: Option[Seq[Int]]
) {
  /** Converts to the internal format for diagrams. */
  def toDiagramDetection(imagePath: String): DiagramDetection = {
    val textBlocks = text.map { t =>
      // TODO: This conversion is bogus; need to have real coordinates for text blocks
      TextBlock(t.value, Point(0.0, 0.0), Point(0.0, 0.0), t.id)
    }
    DiagramDetection(imagePath, textBlocks, Seq(), Seq(), Seq(), "")
  }
}
object DiagramDetectionOcr {
  implicit object DiagramDetectionOcrJsonFormat extends RootJsonFormat[DiagramDetectionOcr] {
    def write(c: DiagramDetectionOcr) = {
      JsObject(Map("text" -> JsObject(c.text.map(t => t.id -> t.toJson): _*)) ++
        c.imgDimensions.map("imgDimensions" -> _.toJson))
    }
    def read(value: JsValue) = {
      // The "text" field is an object whose values are the text entries
      value.asJsObject.getFields("text").headOption match {
        case Some(textEntry: JsObject) =>
          // The keys of the text object are discarded and each Text keeps its own id. Entries
          // follow the object's field order, not the source order.
          val text = textEntry.fields.values.map(_.convertTo[Text]).toSeq

          val imgDimensions = value.asJsObject.getFields("imgDimensions").headOption match {
            // A present but non-integer-array value, including null, throws instead of yielding
            // None.
            case Some(entry: JsValue) => Some(entry.convertTo[Seq[Int]])
            case _ => None
          }
          DiagramDetectionOcr(text, imgDimensions)
        // A missing "text" field or a JSON array there is rejected.
        case _ => deserializationError("Bad text field format")
      }
    }
  }
}
