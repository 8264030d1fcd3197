/*
 * Per-column flags and an optional alternate header, linked by metadataId and columnNumber, with a
 * spray-json format built from all seven fields.
 */
package org.talvania.ari.datamodel.tables

import spray.json._
import spray.json.DefaultJsonProtocol._

case class ColumnMetadata(
  id: Option[Int],
  metadataId: Int,
  columnNumber: Int,
  isImportant: Boolean,
  shouldIgnore: Boolean,
  isFiller: Boolean,
  alternateHeader: Option[String]
)

object ColumnMetadata {
  implicit val columnMetadataFormat = jsonFormat7(ColumnMetadata.apply)
}
