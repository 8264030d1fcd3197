package org.talvania.ari.datamodel.tables

import spray.json.DefaultJsonProtocol._

case class Metadata(
  // ID of this table
  id: Option[Int],
  // Key of the spreadsheet holding this table
  spreadsheetKey: String,
  // Name of this table
  name: String,
  // Description of this table
  description: String,
  // Number of important columns in table
  numColumns: Int,
  // Is this table active
  isActive: Boolean,
  // Automation level of this table
  automationLevel: Option[String],
  // Source of this table
  source: Option[String],
  // Minimum number of important columns to be filled out
  minimumImportantColumns: Option[Int],
  // Tags for this table
  tags: Option[Set[String]],
  // Number of columns in table in total
  totalNumColumns: Option[Int],
  // Number of rows in table
  totalNumRows: Option[Int],
  // Git commit hash of this table
  gitCommitHash: Option[String]
)

object Metadata {
  /**
   * The arity must equal the thirteen fields, so adding or removing a field means changing it
   * here. Absent Option fields read as None and are omitted on write.
   */
  implicit val metadataFormat = jsonFormat13(Metadata.apply)
}
