/*
 * Wraps one solver's answers and, at construction, rejects any answer list not already ordered by
 * SolverAnswer.ConfidenceOrdering.
 */
package org.talvania.ari.datamodel

import org.talvania.common.ComponentId

import spray.json.DefaultJsonProtocol._
import spray.json._

/** Answers from a given solver. */
case class SolverResponse(
    solver: ComponentId,
    answers: Seq[SolverAnswer]
) {
  // Unsorted answers make require throw IllegalArgumentException, so callers must sort before
  // constructing.
  require(
    answers == answers.sorted(SolverAnswer.ConfidenceOrdering),
    "answers provided to SolverResponse must be sorted!"
  )

}

object SolverResponse {
  implicit val solverResponseJsonFormat = jsonFormat2(SolverResponse.apply)
}
