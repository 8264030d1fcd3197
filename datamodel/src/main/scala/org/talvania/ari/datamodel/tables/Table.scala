/*
 * Models a named table of string cells with its header, metadata and inference extractions, for
 * spray-json serialization.
 */
package org.talvania.ari.datamodel.tables

import org.talvania.extraction.api.InferenceExtraction

import spray.json._
import DefaultJsonProtocol._

case class Table(
  name: String,
  header: IndexedSeq[String],
  data: IndexedSeq[IndexedSeq[String]],
  metadata: Metadata,
  columnMetadata: Seq[ColumnMetadata],
  arilog: Seq[InferenceExtraction]
)

object Table {
  /**
   * jsonFormat6 needs implicit JSON formats for every field type, including the metadata and
   * extraction types.
   */
  implicit val tableJsonFormat = jsonFormat6(Table.apply)
}
