/*
 * Converts between a flat answer record and SolverAnswer, which nests the selection and an
 * Analysis; toSolverAnswer builds the nested form and fromSolverAnswer flattens it back.
 */
package org.talvania.ari.datamodel

import org.talvania.common.ComponentId

import spray.json._

case class SimpleSolverAnswer(
    componentId: ComponentId,
    multipleChoiceSelection: MultipleChoiceSelection,
    score: Double,
    analysis: Option[Map[String, JsValue]] = None,
    features: Option[Map[String, Double]] = None
) {
  def toSolverAnswer: SolverAnswer = {
    // A missing analysis becomes an empty map, so a round trip turns None into Some(Map.empty).
    val analysisOrEmptyMap = analysis.getOrElse(Map.empty)
    SolverAnswer(
      multipleChoiceSelection.toSelection,
      Analysis(componentId, Some(score), analysisOrEmptyMap, features)
    )
  }
}

object SimpleSolverAnswer {
  def fromSolverAnswer(solverAnswer: SolverAnswer): SimpleSolverAnswer = {
    // Both .get calls throw if the selection lacks a multiple-choice part or the analysis lacks a
    // confidence.
    SimpleSolverAnswer(
      componentId = solverAnswer.analysis.component,
      multipleChoiceSelection = solverAnswer.selection.multipleChoice.get,
      score = solverAnswer.analysis.confidence.get,
      analysis = Some(solverAnswer.analysis.analysis),
      features = solverAnswer.analysis.numericFeatures
    )
  }
}
