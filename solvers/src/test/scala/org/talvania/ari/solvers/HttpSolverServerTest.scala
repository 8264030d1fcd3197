/*
 * End-to-end HTTP tests of HttpSolverServer. The companion object starts TrueFalseSolverServer
 * through its main method and a FailingServer through start, each on a free port. Both are lazy
 * vals in an object, so each server starts on first use and then stays up for the rest of the JVM.
 * Requests go through plain HttpURLConnection, retrying refused connections until the server
 * listens. The tests check the input page, /info, GET and POST /ask, input that is refused, and a
 * solver whose answer fails.
 */
package org.talvania.ari.solvers

import org.talvania.ari.InfoHelper
import org.talvania.ari.datamodel._

import org.junit.Assert._
import org.junit.Test
import spray.json._

import java.net.{ HttpURLConnection, ServerSocket, URL }
import scala.concurrent.duration._
import scala.concurrent.{ Await, Future }
import scala.io.Source

class HttpSolverServerTest {
  import HttpSolverServerTest._

  @Test def servesInputPageAndInfo(): Unit = {
    // The root page is a GET form posting to ask, sent with a 60-second max-age.
    val page = request(solverPort, "/")
    assertEquals(200, page.status)
    assertTrue(page.body.contains("""<form method="GET" action="ask""""))
    assertEquals("max-age=60", page.cacheControl)
    val info = request(solverPort, "/info").body.parseJson.asJsObject
    assertEquals("TrueFalseSolver", InfoHelper.extractName(info))
    assertEquals(TrueFalseSolverServer.solver.version, InfoHelper.extractVersion(info))
    assertEquals(Some("2"), InfoHelper.infoValue(info, "concurrency"))
  }

  @Test def answersGetAsk(): Unit = {
    def answers(query: String) =
      // GET builds the question from query parameters. With isMultipleChoice=true there is one
      // answer, whose answer text is the focus; without it there are no answers.
      request(solverPort, "/ask?text=Is+ice+cold%3F&focus=cold" + query).body.parseJson.convertTo[SolverResponse].answers
    assertEquals(Seq(Some("cold")), answers("&isMultipleChoice=true").map(_.selection.multipleChoice.get.answer))
    assertEquals(Seq(), answers(""))
    val noFocus = request(solverPort, "/ask?text=Is+ice+cold%3F")
    // A missing focus parameter is answered 404 with this message.
    assertEquals((404, "Request is missing required query parameter 'focus'"), (noFocus.status, noFocus.body))
  }

  @Test def answersPostAsk(): Unit = {
    // Selections are sent out of index order (2, 0, 1); the response is expected to list them by
    // index.
    val selections = Seq(2, 0, 1).map(i => MultipleChoiceSelection(s"s$i", Some(s"a$i"), s"a$i", s"($i)", i))
    val solverRequest = SolverRequest(Question("Which?", Some("Which?"), selections), None,
      Seq.fill(3)(MultipleChoiceSelectionData()))
    val response = request(solverPort, "/ask", Some(solverRequest.toJson.compactPrint)).body.parseJson.convertTo[SolverResponse]
    assertEquals(Seq(0, 1, 2), response.answers.map(_.selection.index))
    // A body that is not a valid SolverRequest is answered 400.
    assertEquals(400, request(solverPort, "/ask", Some("""{"question": 1}""")).status)
  }

  @Test def failingSolverAnswers500(): Unit = {
    val failing = request(failingPort, "/ask?text=q&focus=f&isMultipleChoice=true")
    // The solver's failed future is answered 500, with the exception's message as the body.
    assertEquals((500, "no answer"), (failing.status, failing.body))
  }
}

object HttpSolverServerTest {
  def freePort(): Int = {
    val socket = new ServerSocket(0)
    try socket.getLocalPort finally socket.close()
  }

  /**
   * Touching this val starts the server; later tests reuse the same port.
   */
  lazy val solverPort: Int = {
    val port = freePort()
    TrueFalseSolverServer.main(Array("-p", port.toString))
    port
  }

  object FailingServer extends HttpSolverServer {
    /**
     * A solver whose every answer fails with IllegalStateException("no answer").
     */
    val solver: Solver = new Solver(system) {
      val name = "failing"
      val version = TrueFalseSolverServer.solver.version
      def solveInternal(query: SolverRequest) = Future.failed(new IllegalStateException("no answer"))
    }
    val defaultPort = 0
    val maxConcurrency: Option[Int] = None
  }

  lazy val failingPort: Int = {
    val port = freePort()
    // start gives a future, awaited for up to 10 seconds before the port is used.
    Await.result(FailingServer.start(port), 10.seconds)
    port
  }

  case class Reply(status: Int, body: String, cacheControl: String)

  /** Sends a GET, or a POST of a JSON body; retries the connection while the server is binding. */
  def request(port: Int, path: String, post: Option[String] = None, tries: Int = 50): Reply = {
    val connection = new URL(s"http://127.0.0.1:$port$path").openConnection.asInstanceOf[HttpURLConnection]
    connection.setReadTimeout(5000)
    try {
      post foreach { body =>
        connection.setDoOutput(true)
        connection.setRequestProperty("Content-Type", "application/json")
        connection.getOutputStream.write(body.getBytes("UTF-8"))
      }
      val status = connection.getResponseCode
      // HttpURLConnection throws from getInputStream for error statuses, so from 400 up the error
      // stream is read.
      val stream = if (status < 400) connection.getInputStream else connection.getErrorStream
      Reply(status, Source.fromInputStream(stream, "UTF-8").mkString, connection.getHeaderField("Cache-Control"))
    } catch {
      // Only refused connections are retried, up to 50 times with 200 ms pauses, about 10 seconds
      // in all; a POST body is sent again on the new connection.
      case _: java.net.ConnectException if tries > 0 =>
        Thread.sleep(200)
        request(port, path, post, tries - 1)
    }
  }
}
