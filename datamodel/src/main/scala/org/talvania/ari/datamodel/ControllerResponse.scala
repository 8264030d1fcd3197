package org.talvania.ari.datamodel

import spray.json.DefaultJsonProtocol._

/** This is the main return class to be returned to the client from the Controller, and eventually
  * propagated to the requester.
  *
  * @param answers list of answers from solvers / aristo models to choices / answerKB
  */
case class ControllerResponse(answers: Seq[ControllerAnswer])

object ControllerResponse {
  /**
   * Requires an implicit ControllerAnswer format in scope; answers is written as a JSON array.
   */
  implicit val controllerResponseJsonFormat = jsonFormat1(ControllerResponse.apply)
}
