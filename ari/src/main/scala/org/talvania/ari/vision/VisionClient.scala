package org.talvania.ari.vision

import org.talvania.ari.aristospray.models.AriException
import org.talvania.ari.datamodel.vision._
import org.talvania.common.Logging
import org.talvania.common.Config._

import akka.actor.ActorSystem
import akka.util.Timeout
import com.typesafe.config.Config
import spray.http.{ HttpEncodings, HttpResponse, HttpHeaders }
import spray.httpx.UnsuccessfulResponseException
import spray.json._
import DiagramAnalysisWrapper._
import DiagramDetectionOcr._

import java.io._
import java.net.URI
import java.nio.file.{ Paths, Files }
import java.util.concurrent.TimeUnit
import java.util.zip.{ ZipException, GZIPInputStream }

import scala.concurrent.Future
import scala.io.Source

/** A client that makes requests to the diagram detection API.*/
class VisionClient(rootUrlIn: String)(implicit actorSystem: ActorSystem) extends Logging {
  import actorSystem.dispatcher

  /**
   * requestTimeout copies this value once at construction, so assigning timeout later does not
   * change the implicit timeout the pipelines pick up.
   */
  var timeout = Timeout(60, TimeUnit.SECONDS)

  val rootUrl = {
    if (rootUrlIn.endsWith("/")) {
      rootUrlIn
    } else {
      rootUrlIn + "/"
    }
  }

  /**
   * Marks the response as gzip-encoded so decode(Gzip) decompresses the body even if the server
   * did not set that header.
   */
  def addGzipContentEncoding(response: HttpResponse): HttpResponse = {
    response.copy(headers = response.headers :+ HttpHeaders.`Content-Encoding`(HttpEncodings.gzip))
  }

  def fetchDiagramAnalysis(uri: URI): Future[DiagramAnalysis] = {
    // replace strips every "/images/" occurrence, e.g. "/images/physics/a.png" gives
    // "physics/a.png".
    val imagePath = uri.getPath.replace("/images/", "")
    val detectionFuture = fetchDetection(imagePath)
    detectionFuture.map(DiagramAnalysis(uri.toString, _))
  }

  implicit val requestTimeout: Timeout = timeout

  private val urlStripRegex = ".*?/images/".r

  /**
   * Yields None when the result is missing; malformed JSON fails the future instead.
   */
  def fetchDiagramAnalysisWrapper(format: String, url: String, unzip: Boolean = true): Future[Option[DiagramAnalysisWrapper]] = {
    // url has the form ".../images/...." -- we want to remove everything up to
    // and including /images/
    val imagePath = urlStripRegex.replaceFirstIn(url, "")
    val future = fetchExtractionResult(format, imagePath, unzip)
    future.map(jsonStringOpt =>
        jsonStringOpt map { jsonString =>
      val json = jsonString.parseJson.asJsObject
      json.convertTo[DiagramAnalysisWrapper]
    })
  }

  def fetchExtractionResult(format: String, imagePath: String, unzip: Boolean = true): Future[Option[String]] = {
    val postfix = if (unzip) ".json.gz" else ".json"
    val fullUrl = rootUrl + format + "/" + imagePath.replace("PNG", "png") + postfix
    if (rootUrl.startsWith("file://")) {
      val fileName = fullUrl.replace("file://", "")
      val res = if (Files.exists(Paths.get(fileName))) {
        val source = if (unzip) {
          Source.fromInputStream(
            new GZIPInputStream(new BufferedInputStream(new FileInputStream(fileName))))
        } else {
          Source.fromFile(fileName)
        }
        val content = source.getLines().mkString("\n")
        source.close()
        Some(content)
      } else {
        logger.info("Couldn't find file " + fileName)
        None
      }
      // The file has already been read on the calling thread; the Future only wraps the finished
      // result.
      Future(res)
    } else if (rootUrl.startsWith("http")) {
      import spray.client.pipelining._
      import spray.httpx.encoding.Gzip
      val pipeline = if (unzip) {
        sendReceive ~> addGzipContentEncoding ~> decode(Gzip) ~> unmarshal[Option[String]]
      } else {
        sendReceive ~> unmarshal[Option[String]]
      }
      val result = pipeline {
        Get(fullUrl)
      } recoverWith {
        // A body that fails gzip decoding is treated as a missing result rather than an error.
        case e: ZipException =>
          Future.successful(None)
        // 403 and 404 both mean absent data.
        case e: UnsuccessfulResponseException if Set(403, 404).contains(e.response.status.intValue) =>
          Future.successful(None)
        case e: Throwable =>
          Future.failed(new AriException(s"Error fetching detection at: $fullUrl", cause = Some(e)))
      }
      result
    } else {
      Future(None)
    }
  }

  /** Fetches a diagram detection
    *
    * @param imagePath the path to the image, e.g.
    * physics/multipleChoiceDiagrams/M_171760_H_685b69ee7bcb74cd0ac925db938e8f03_81.png
    * @return a future for an option of a detection -- if the detection is missing return None
    */
  def fetchDetection(imagePath: String): Future[Option[DiagramDetection]] = {
    import spray.client.pipelining._
    import spray.httpx.SprayJsonSupport._

    val pipeline = sendReceive ~> unmarshal[Option[DiagramDetection]]

    // On 403 or 404 from this store, the OCR store is tried; its own failures are passed through
    // without being wrapped again.
    val s3Url = "http://store-a.example/images/" + imagePath + ".json"
    val noCachDetections = pipeline {
      Get(s3Url)
    } recoverWith {
      case e: UnsuccessfulResponseException if Set(403, 404).contains(e.response.status.intValue) =>
        fetchDetection2(imagePath)
      case e: Throwable =>
        Future.failed(new AriException(s"Error fetching detection at: $s3Url", cause = Some(e)))
    }
    noCachDetections
  }

  def fetchDetection2(imagePath: String): Future[Option[DiagramDetection]] = {
    import spray.client.pipelining._
    import spray.httpx.SprayJsonSupport._

    val pipeline = sendReceive ~> unmarshal[Option[DiagramDetectionOcr]]

    val s3Url = "http://store-b.example/ocr/" + imagePath + ".json"
    val noCachDetections = pipeline {
      Get(s3Url)
    } recoverWith {
      case e: UnsuccessfulResponseException if Set(403, 404).contains(e.response.status.intValue) =>
        Future.successful(None)
      case e: Throwable =>
        Future.failed(new AriException(s"Error fetching detection at: $s3Url", cause = Some(e)))
    }
    for {
      optDiagramDetectionOcr <- noCachDetections
    } yield {
      // The OCR record needs imagePath to build the detection.
      optDiagramDetectionOcr.map(_.toDiagramDetection(imagePath))
    }
  }
}

object VisionClient {
  /**
   * A missing key gives an empty root, so extraction lookups return None, while detection lookups
   * still use their fixed hosts.
   */
  def fromConfig(config: Config)(implicit actorSystem: ActorSystem): VisionClient = {
    val rootUrl = {
      if (config.hasPath("ari.controller.visionClientUrl")) {
        config[String]("ari.controller.visionClientUrl")
      } else {
        ""
      }
    }
    new VisionClient(rootUrl)
  }
}
