/*
 * Round-trips a DatastoreExport holding one table, and an AristoTableSnapshot, through JSON. It
 * also checks that a table's inference extractions are written as their raw JSON.
 */
package org.talvania.ari.datamodel.tables

import org.talvania.extraction.api.InferenceExtraction

import org.junit.Assert._
import org.junit.Test
import spray.json._

class TablesModelTest {
  @Test def datastoreExportSurvivesJson(): Unit = {
    val metadata = Metadata(Some(1), "key", "states", "states of matter", 2, isActive = true, None, Some("manual"),
      Some(1), Some(Set("physics")), Some(2), Some(1), None)
    // Extraction JSON that must appear unchanged in the export.
    val extraction = """{"rule": "solid(X) :- hard(X)", "weight": 0.5}""".parseJson
    val table = Table("states", IndexedSeq("thing", "state"), IndexedSeq(IndexedSeq("ice", "solid")), metadata,
      Seq(ColumnMetadata(None, 1, 0, isImportant = true, shouldIgnore = false, isFiller = false, Some("object"))),
      Seq(InferenceExtraction(extraction)))
    val json = DatastoreExport(IndexedSeq(table)).toJson
    // Path inside the export: tables, first table, its "arilog" array, first entry.
    assertEquals(extraction, json.asJsObject.fields("tables").asInstanceOf[JsArray].elements(0)
      .asJsObject.fields("arilog").asInstanceOf[JsArray].elements(0))
    assertEquals(DatastoreExport(IndexedSeq(table)), json.convertTo[DatastoreExport])
  }

  @Test def snapshotSurvivesJson(): Unit = {
    val snapshot = AristoTableSnapshot(None, "group", "snap", 3, "first", 1000L)
    assertEquals(snapshot, snapshot.toJson.convertTo[AristoTableSnapshot])
  }
}
