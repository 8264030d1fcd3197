/*
 * Tests VisionClient against two roots holding the same files: a temporary directory read through
 * a file URL, and a local JDK HttpServer that serves that directory. The fixture writes the JSON
 * files, one of them gzipped, before the server starts. Each test then reads them back through the
 * client. The tests also cover taking the root URL from config, and falling back from the images
 * store to the OCR store by routing the store URLs through the local server as an HTTP proxy.
 * JUnit builds a new instance for each test, so each test gets its own directory, server and actor
 * system, and stop tears them down.
 */
package org.talvania.ari.vision

import org.talvania.ari.datamodel.vision._

import akka.actor.ActorSystem
import com.sun.net.httpserver.{ HttpExchange, HttpHandler, HttpServer }
import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.{ After, Test }
import spray.json._

import java.io.FileOutputStream
import java.net.{ InetSocketAddress, URI }
import java.nio.file.{ Files, Path }
import java.util.zip.GZIPOutputStream
import scala.concurrent.duration._
import scala.concurrent.{ Await, Future }

class VisionClientTest {
  /**
   * Implicit actor system for the test; stop terminates it after each test.
   */
  implicit val system = ActorSystem("vision-client-test")

  /**
   * The analysis that the extraction tests expect back; it is written under fmt/a/b.png.json and
   * fmt/a/b.png.json.gz.
   */
  val wrapper = DiagramAnalysisWrapper("a/b.png", "fmt", "1", Map.empty, JsObject("k" -> JsString("v")))
  val detection = DiagramDetection("d1.png", Seq(TextBlock("sun", Point(0, 0), Point(1, 1), "t")), Seq(), Seq(), Seq(), "")
  /**
   * Raw OCR output with one text block, "moon". It is stored only under ocr/, so the fallback test
   * can tell it from the detection stored under images/.
   */
  val ocr = """{"text": {"T": {"value": "moon", "rectangle": [[0, 0]], "id": "T"}}}"""

  val root: Path = Files.createTempDirectory("vision")
  /**
   * Writes content as UTF-8 under root, creating parent directories; with gzip the bytes are
   * compressed, and close also finishes the gzip stream.
   */
  def write(path: String, content: String, gzip: Boolean = false): Unit = {
    val file = root.resolve(path)
    Files.createDirectories(file.getParent)
    val out = if (gzip) new GZIPOutputStream(new FileOutputStream(file.toFile)) else new FileOutputStream(file.toFile)
    out.write(content.getBytes("UTF-8"))
    out.close()
  }
  // The same wrapper is stored gzipped and plain, so that fetches with and without unzip each find
  // a file.
  write("fmt/a/b.png.json.gz", wrapper.toJson.compactPrint, gzip = true)
  write("fmt/a/b.png.json", wrapper.toJson.compactPrint)
  write("images/d1.png.json", detection.toJson.compactPrint)
  write("ocr/d2.png.json", ocr)

  /** Serves the files under root by request path, to plain and to proxied requests; 404 when missing. */
  val server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0)
  server.createContext("/", new HttpHandler { def handle(exchange: HttpExchange): Unit = {
    val file = root.resolve(exchange.getRequestURI.getPath.drop(1))
    if (Files.isRegularFile(file)) {
      if (file.toString.endsWith(".json")) exchange.getResponseHeaders.add("Content-Type", "application/json")
      // The body length is the file size; 404 below uses -1 to send no body.
      exchange.sendResponseHeaders(200, Files.size(file))
      Files.copy(file, exchange.getResponseBody)
    } else {
      exchange.sendResponseHeaders(404, -1)
    }
    exchange.close()
  }})
  server.start()

  @After def stop(): Unit = {
    server.stop(0)
    system.terminate()
  }

  def await[T](future: Future[T]): T = Await.result(future, 20.seconds)

  @Test def extractionResultsComeFromFileAndHttpRoots(): Unit = {
    // Both roots must give the same results, so file and HTTP fetching have to agree, including
    // None for a file that is not there.
    for (rootUrl <- Seq("file://" + root, s"http://127.0.0.1:${server.getAddress.getPort}")) {
      val client = new VisionClient(rootUrl)
      // An upper-case extension in the image name is expected to still find fmt/a/b.png.json.
      assertEquals(Some(wrapper), await(client.fetchExtractionResult("fmt", "a/b.PNG")).map(_.parseJson.convertTo[DiagramAnalysisWrapper]))
      // Given a full image URL, the client is expected to key the lookup on the part after
      // images/, here a/b.png under fmt.
      assertEquals(Some(wrapper), await(client.fetchDiagramAnalysisWrapper("fmt", "http://host/images/a/b.png", unzip = false)))
      assertEquals(Some(wrapper), await(client.fetchDiagramAnalysisWrapper("fmt", "http://host/images/a/b.png")))
      assertEquals(None, await(client.fetchExtractionResult("fmt", "a/missing.png")))
    }
  }

  @Test def fromConfigReadsTheRootUrl(): Unit = {
    val config = ConfigFactory.parseString(s"""ari.controller.visionClientUrl = "file://$root"""")
    // A configured root gains a trailing slash; with no setting the root is just "/", and fetching
    // from it gives None rather than failing.
    assertEquals(s"file://$root/", VisionClient.fromConfig(config).rootUrl)
    val unset = VisionClient.fromConfig(ConfigFactory.empty)
    assertEquals("/", unset.rootUrl)
    assertEquals(None, await(unset.fetchExtractionResult("fmt", "a/b.png")))
  }

  @Test def detectionsFallBackToTheOcrStore(): Unit = {
    // The store URLs stay as written: spray-can's client sends them to this machine as its proxy.
    System.setProperty("http.proxyHost", "127.0.0.1")
    System.setProperty("http.proxyPort", server.getAddress.getPort.toString)
    try {
      // The root is empty because detections are read from the image and OCR stores, which the
      // proxy settings send to this server.
      val client = new VisionClient("")
      assertEquals(Some(detection), await(client.fetchDetection("d1.png")))
      // d2.png has no file under images/, so its detection must come from the OCR file, converted
      // so that its image URL is d2.png.
      val analysis = await(client.fetchDiagramAnalysis(new URI("http://host/images/d2.png")))
      assertEquals(Seq("moon"), analysis.detection.get.textBlocks.map(_.text))
      assertEquals("d2.png", analysis.detection.get.imageUrl)
      assertEquals(None, await(client.fetchDetection("missing.png")))
    } finally {
      // Cleared in finally so the proxy settings do not leak into other tests in the same JVM,
      // even when an assertion fails.
      System.clearProperty("http.proxyHost")
      System.clearProperty("http.proxyPort")
    }
  }
}
