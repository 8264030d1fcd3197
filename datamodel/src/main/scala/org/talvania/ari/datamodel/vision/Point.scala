/*
 * A 2D point with Euclidean distance, serialized by spray-json as an object with fields x and y.
 */
package org.talvania.ari.datamodel.vision

import spray.json.DefaultJsonProtocol._

case class Point(x: Double, y: Double) {
  def distanceTo(other: Point):Double = {
    val deltaX = this.x - other.x
    val deltaY = this.y - other.y
    // For example, (0,0) to (3,4) gives sqrt(9+16) = 5.
    math.sqrt(math.pow(deltaX, 2) + math.pow(deltaY, 2))
  }
}
object Point {
  implicit val pointJsonFormat = jsonFormat2(Point.apply)
}
