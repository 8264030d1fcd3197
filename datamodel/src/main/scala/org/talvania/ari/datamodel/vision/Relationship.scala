/*
 * A typed source-to-target link, serialized by spray-json as a three-field object.
 */
package org.talvania.ari.datamodel.vision

import spray.json.DefaultJsonProtocol._

case class Relationship(
  source: String,
  target: String,
  relationshipType: String)
object Relationship {
  implicit val relationshipJsonFormat = jsonFormat3(Relationship.apply)
}
