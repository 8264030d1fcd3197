package org.talvania.ari.datamodel

import org.talvania.ari.datamodel.salience.SalienceResult
import org.talvania.ari.datamodel.vision.{ DiagramAnalysis, DiagramDetection }
import spray.json.DefaultJsonProtocol

/** Extra data used when selecting among multiple-choice answers.
  *
  * @param salienceResult optionally, salience annotation for this question
  * @param annotations optionally, diagram annotations (text)
  * @param diagramAnalysis optionally, organized diagram analysis (more spatial info than "annotations")
  */
case class MultipleChoiceSelectionData(
    salienceResult: Option[SalienceResult] = None,
    annotations: Seq[String] = Seq.empty,
    diagramAnalysis: Seq[DiagramAnalysis] = Seq.empty
) {
 /** Diagram text taken from the detections of the diagram analyses, or from the annotations. */
 def getDiagramText: Seq[String] = {
   // Analyses without a detection contribute nothing to the detections passed on.
   DiagramDetection.getTextFromDetectionsOrAnnotation(diagramAnalysis.flatMap(_.detection), annotations)
 }

}
object MultipleChoiceSelectionData {
  import DefaultJsonProtocol._
  /**
   * Passing apply explicitly is needed because an explicitly defined companion does not extend
   * Function3. Spray ignores the default values, so a missing Seq field fails to read.
   */
  implicit val jsonFormat = jsonFormat3(MultipleChoiceSelectionData.apply)

}
