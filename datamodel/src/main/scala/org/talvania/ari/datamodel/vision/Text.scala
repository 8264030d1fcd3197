package org.talvania.ari.datamodel.vision

import spray.json.DefaultJsonProtocol._

/** Text from the OCR format
  *
  * @param value text found by OCR
  * @param rectangle bounding box for the text
  * @param id id of the text
  */
case class Text(value: String, rectangle: Seq[Seq[Int]], id: String)
object Text {
  /**
   * All three fields are required; rectangle is read as an array of integer arrays.
   */
  implicit val textBlockJsonFormat = jsonFormat3(Text.apply)
}
