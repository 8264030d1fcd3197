/*
 * A scored box with an id, spanning two corner Points, that converts to and from JSON through
 * spray-json.
 */
package org.talvania.ari.datamodel.vision

import spray.json.DefaultJsonProtocol.{jsonFormat4, _}

case class Blob(score: Int, bottomright: Point, topleft: Point, id: String)

object Blob {
  implicit val blobJsonFormat = jsonFormat4(Blob.apply)
}
