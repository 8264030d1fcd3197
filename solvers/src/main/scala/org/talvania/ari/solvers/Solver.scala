/*
 * Defines the base for solvers: subclasses give a name, a version and the solving itself, and
 * solve wraps that work with logging keyed by a short hash of the raw question. Start logging,
 * chaining and outcome logging all run on the actor system's dispatcher.
 */
package org.talvania.ari.solvers

import org.talvania.ari.aristospray.models.QuestionUtil
import org.talvania.ari.datamodel.{ SolverRequest, SolverResponse }
import org.talvania.common.{ ComponentId, Logging, Version }

import akka.actor.ActorSystem

import scala.concurrent.Future
import scala.util.{ Failure, Success }

/** The base class for solvers. */
abstract class Solver(actorSystem: ActorSystem) extends Logging {

  /** The name of this solver. */
  def name: String

  /** The current version of this solver. */
  def version: Version

  /** The component ID of this solver. */
  def componentId: ComponentId = ComponentId(name, version)

  /**
   * Subclasses implement the solving here; solve calls it only after the start message has been
   * logged.
   */
  def solveInternal(query: SolverRequest): Future[SolverResponse]

  def solve(request: SolverRequest): Future[SolverResponse] = {
    Future {
      logger.info(s"[${QuestionUtil.shortHash(request.question.rawQuestion)}] " +
        s"starting to solve question")
    }(actorSystem.dispatcher)
      .flatMap { _ =>
        val responseFuture = solveInternal(request)
        // Success and failure are only logged, not handled, so a failed solve still reaches the
        // caller as a failed future.
        responseFuture.onComplete {
          case Success(_) =>
            logger.info(s"[${QuestionUtil.shortHash(request.question.rawQuestion)}] success solving")
          case Failure(_) =>
            logger.info(s"[${QuestionUtil.shortHash(request.question.rawQuestion)}] failure solving")
        }(actorSystem.dispatcher)
        // The original future is returned rather than one derived from onComplete, so the caller
        // gets solveInternal's result unchanged.
        responseFuture
      }(actorSystem.dispatcher)
  }
}
