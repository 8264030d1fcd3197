/*
 * Records an arrow's head box, tail location, orientations, scores and id, with a spray-json
 * format.
 */
package org.talvania.ari.datamodel.vision

import spray.json.{ RootJsonFormat, DefaultJsonProtocol }
import DefaultJsonProtocol._

case class Arrow(taillocation: Point, headorientation: Int, tailorientation: Int, headbottomright: Point,
  tailscore: Double, id: String, tail2headorientation: Int, headscore: Double, headtopleft: Point)

object Arrow {
  /**
   * jsonFormat9 uses the nine constructor field names as JSON keys, so renaming a field changes
   * the JSON.
   */
  implicit val arrowJsonFormat: RootJsonFormat[Arrow] = jsonFormat9(Arrow.apply)
}
