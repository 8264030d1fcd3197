/*
 * Immutable record for a versioned, named snapshot in a group, with a spray-json format that
 * leaves out the id field when it is None.
 */
package org.talvania.ari.datamodel.tables

import spray.json._
import spray.json.DefaultJsonProtocol._

case class AristoTableSnapshot(
  id: Option[Int],
  groupName: String,
  snapshotName: String,
  version: Int,
  description: String,
  created: Long
)

object AristoTableSnapshot {
  implicit val tableSnapshotFormat = jsonFormat6(AristoTableSnapshot.apply)
}
