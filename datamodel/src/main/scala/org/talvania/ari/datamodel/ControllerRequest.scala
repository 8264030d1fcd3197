package org.talvania.ari.datamodel

import com.typesafe.config.Config

/** contains the message to be sent to the controller
  *
  * @param question the question to be answered
  * @param config any extra controller configuration (slows and models to use, etc.)
  * @param ignoreFailures whether failures of tables / solvers / models should be ignored or
  *                       stop the pipeline.
  */
case class ControllerRequest(
  question: String,
  config: Option[Config] = None,
  ignoreFailures: Boolean = true
)

object ControllerRequest {
  import JsonProtocols.TypesafeConfigProtocol._
  /**
   * Reading ignores the defaults: missing ignoreFailures fails, missing config becomes None; the
   * import supplies the Config format.
   */
  implicit val controllerRequestFormat = jsonFormat3(ControllerRequest.apply)
}
