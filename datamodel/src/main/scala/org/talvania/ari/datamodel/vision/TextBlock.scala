/*
 * Text with an id, placed by top-left and bottom-right Points and serialized by spray-json.
 */
package org.talvania.ari.datamodel.vision

import spray.json.DefaultJsonProtocol._

case class TextBlock(text: String, bottomright: Point, topleft: Point, id: String)
object TextBlock {
  implicit val textBlockJsonFormat = jsonFormat4(TextBlock.apply)
}
