// Stand-in for the maker's extraction library (not served by any registry). Nothing in this
// project reads an extraction's members, so it keeps the extraction's JSON as it was read.
package org.talvania.extraction.api

import spray.json._

case class InferenceExtraction(json: JsValue)

object InferenceExtraction {
  implicit object InferenceExtractionJsonFormat extends JsonFormat[InferenceExtraction] {
    def write(extraction: InferenceExtraction): JsValue = extraction.json
    def read(value: JsValue): InferenceExtraction = InferenceExtraction(value)
  }
}
