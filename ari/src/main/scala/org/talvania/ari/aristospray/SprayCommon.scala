package org.talvania.ari.aristospray

import com.typesafe.config.ConfigFactory
import spray.can.server.{ ServerSettings => CanServerSettings }
import spray.http.StatusCodes
import spray.routing.ExceptionHandler
import spray.util.LoggingContext

/** Spray code shared by the ARI servers. */
object SprayCommon {

  /** The spray-can server settings, from the loaded config. */
  lazy val ServerSettings: CanServerSettings = CanServerSettings(ConfigFactory.load())

  /** Logs the error that a route throws or fails with and answers 500 with its message. */
  def exceptionHandler(loggingContext: LoggingContext): ExceptionHandler = ExceptionHandler {
    case e: Exception => ctx =>
      loggingContext.error(e, s"Error answering ${ctx.request.uri}")
      ctx.complete(StatusCodes.InternalServerError, String.valueOf(e.getMessage))
  }
}
