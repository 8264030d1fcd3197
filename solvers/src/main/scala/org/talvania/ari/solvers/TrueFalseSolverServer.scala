package org.talvania.ari.solvers

import org.talvania.common.{ GitVersion, Version }

/** Serves a TrueFalseSolver that gives each selection TrueFalseSolver's default answer. */
object TrueFalseSolverServer extends HttpSolverServer {
  val solver: Solver = new TrueFalseSolver {
    val name = "TrueFalseSolver"
    val version = Version(GitVersion("unknown", 0L, None), "0.1.0", None)
  }
  val defaultPort = 8085
  val maxConcurrency: Option[Int] = None
}
