package org.talvania.ari.solvers

import org.talvania.ari.PageHelper
import org.talvania.ari.aristospray.SprayCommon
import org.talvania.ari.datamodel.SolverRequest
import org.talvania.ari.datamodel.SolverRequest._
import org.talvania.common.Logging
import org.talvania.common.webapp.InfoRoute

import scopt.OptionParser
import spray.http.CacheDirectives.`max-age`
import spray.http.HttpHeaders.`Cache-Control`
import spray.http.MediaTypes
import spray.httpx.SprayJsonSupport
import spray.json._
import spray.routing._
import spray.util.LoggingContext

import akka.actor.ActorSystem
import scala.xml.NodeSeq

/** A class that takes a Solver and wraps it in an HTTP Server. */
abstract class HttpSolverServer extends SimpleRoutingApp with SprayJsonSupport with Logging {

  implicit val system = ActorSystem("ari-http-solver")
  import system.dispatcher

  /** The solver an instance of this class serves */
  def solver: Solver

  /** The port this solver runs on by default. */
  def defaultPort: Int

  /** The concurrency reported by the info route. If maxConcurrency is None,
    * defaultMaxConcurrency is reported instead.
    */
  val defaultMaxConcurrency: Int = 2
  def maxConcurrency: Option[Int]

  /** Override this method if you need non-default behavior for the info route */
  def infoRoute: Route = {
    // With maxConcurrency None this reports "2".
    val concurrency = maxConcurrency.getOrElse(defaultMaxConcurrency).toString
    new InfoRoute(Map("concurrency" -> concurrency))
      .withName(solver.name)
      .withVersion(solver.version)
      .route
  }

  // By default, there are no extra routes to add
  def extraRouting: Route = reject()

  val CacheAgeSeconds = 60
  val cacheControlMaxAge = `Cache-Control`(`max-age`(CacheAgeSeconds))

  def inputPage: NodeSeq = {
    PageHelper.pageShell(s"Aristo Solver: ${solver.name}")(
      PageHelper.formFor(Seq("text", "focus"), Seq("isMultipleChoice"), "GET", "ask")
    )
  }

  final def route: Route =
    // Wraps every route, so exceptions thrown by the solver become responses built by the shared
    // handler instead of escaping.
    handleExceptions(SprayCommon.exceptionHandler(LoggingContext.fromActorSystem(system))) {
      // Only the input page and the info route get the one-minute Cache-Control header; "ask"
      // answers and extraRouting sit outside this block and are sent without it.
      respondWithHeader(cacheControlMaxAge) {
        path("") {
          get {
            respondWithMediaType(MediaTypes.`text/html`) {
              complete(inputPage)
            }
          }
        } ~
          infoRoute
      } ~
        path("ask") {
          get {
            // Requests lacking text or focus are rejected; a missing isMultipleChoice is treated
            // as false.
            parameters(
              'text,
              'focus,
              'isMultipleChoice.as[Boolean]?
            ) { (text, focus, isMultipleChoice) =>
              complete {
                solver.solve(debugRequest(
                  text,
                  focus,
                  isMultipleChoice getOrElse false
                ))
              }
            }
          } ~
            post {
              entity(as[SolverRequest]) { request =>
                complete {
                  solver.solve(request)
                }
              }
            }
        } ~ extraRouting
    }

  private case class HttpSolverArguments(port: Int)
  def start(port: Int) = {
    val settings = Some(SprayCommon.ServerSettings)
    // Binds every network interface, not just localhost.
    startServer("0.0.0.0", port, settings = settings)(route)
  }

  /** A main method that parses arguments out and creates/starts the server. */
  def main(args: Array[String]) {
    val parser = new OptionParser[HttpSolverArguments](solver.name) {
      head(solver.name, solver.version.artifactVersion)
      opt[Int]('p', "port") action { (port, c) =>
        c.copy(port = port)
      } text "port the solver should bind to, defaults to configured value if not specified"
    }

    // Without -p the server binds defaultPort; bad arguments yield None and no server starts.
    parser.parse(args, HttpSolverArguments(port = defaultPort)) match {
      case Some(arguments) => start(arguments.port)
      case _ => system.terminate() // Assume error messages were logged by scopt
    }
  }
}
