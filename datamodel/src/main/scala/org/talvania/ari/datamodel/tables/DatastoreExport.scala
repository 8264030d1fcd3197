/*
 * Wraps Table records as one JSON object holding a tables array; compiling it needs an implicit
 * Table format in scope.
 */
package org.talvania.ari.datamodel.tables

import spray.json._
import spray.json.DefaultJsonProtocol._

case class DatastoreExport(tables: IndexedSeq[Table])

object DatastoreExport {
  implicit val datastoreJsonFormat = jsonFormat1(DatastoreExport.apply)
}
