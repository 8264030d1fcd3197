/*
 * Checks the vision models. OCR output converts into a DiagramDetection, annotations take
 * precedence over detections for diagram text, an analysis is empty only without results, and
 * points measure Euclidean distance.
 */
package org.talvania.ari.datamodel.vision

import org.junit.Assert._
import org.junit.Test
import spray.json._

class VisionModelTest {
  /**
   * OCR output keyed by block id, with two text blocks and the image's dimensions.
   */
  val ocrJson = """{"text": {"T1": {"value": "leaf", "rectangle": [[1, 2], [3, 4]], "id": "T1"},
    "T2": {"value": "stem", "rectangle": [[5, 6], [7, 8]], "id": "T2"}}, "imgDimensions": [640, 480]}"""

  @Test def ocrDetectionConvertsToDiagramDetection(): Unit = {
    val ocr = ocrJson.parseJson.convertTo[DiagramDetectionOcr]
    assertEquals(Some(Seq(640, 480)), ocr.imgDimensions)
    val detection = ocr.toDiagramDetection("a/b.png")
    assertEquals("a/b.png", detection.imageUrl)
    // Compared as sets because the blocks come from a JSON object, so their order is not something
    // to depend on.
    assertEquals(Set("leaf", "stem"), detection.textBlocks.map(_.text).toSet)
    assertEquals(Set("T1", "T2"), detection.textBlocks.map(_.id).toSet)
    assertEquals(detection, detection.toJson.convertTo[DiagramDetection])
    try {
      """{"text": [{"value": "leaf", "rectangle": [], "id": "T1"}]}""".parseJson.convertTo[DiagramDetectionOcr]
      fail("a text array was read")
    } catch { case e: DeserializationException => assertEquals("Bad text field format", e.getMessage) }
  }

  @Test def annotationsComeBeforeDetections(): Unit = {
    val detection = DiagramDetection("img", Seq(TextBlock("sun", Point(0, 0), Point(1, 1), "t")), Seq(), Seq(), Seq(), "")
    val empty = detection.copy(textBlocks = Seq())
    // A "diag: text: " annotation wins over the detection's "sun"; the trailing space is trimmed,
    // and "note" is ignored.
    assertEquals(Seq("moon"),
      DiagramDetection.getTextFromDetectionsOrAnnotation(Seq(detection), Seq("note", "diag: text: moon ")))
    // With no such annotation, the text comes from the detections; the empty detection adds
    // nothing.
    assertEquals(Seq("sun"), DiagramDetection.getTextFromDetectionsOrAnnotation(Seq(detection, empty), Seq("note")))
  }

  @Test def analysisIsEmptyWithoutResults(): Unit = {
    // An analysis with only an image is empty; any table or candidates result makes it non-empty.
    assertTrue(DiagramAnalysis("img").isEmpty)
    assertFalse(DiagramAnalysis("img", table = Some("t")).isEmpty)
    val wrapper = DiagramAnalysisWrapper("a.png", "f", "1", Map("m" -> "v"), JsObject("k" -> JsNumber(1)))
    val analysis = DiagramAnalysis("img", candidates = Some(wrapper))
    assertFalse(analysis.isEmpty)
    assertEquals(analysis, analysis.toJson.convertTo[DiagramAnalysis])
  }

  @Test def distanceIsEuclidean(): Unit = {
    // Trace: dx = 3 and dy = 4, so the distance is sqrt(9 + 16) = 5.
    assertEquals(5.0, Point(1, 1).distanceTo(Point(4, 5)), 1e-9)
  }
}
