/*
 * Reads a version record and a name from a JSON info object, where every field goes through
 * infoValue as a string and required fields throw IllegalStateException when absent or not
 * strings.
 */
package org.talvania.ari

import org.talvania.common.{ Logging, GitVersion, Version }

import spray.json._

object InfoHelper extends Logging {
  def extractVersion(info: JsObject): Version = {
    val gitVersion = infoValue(info, "gitVersion").getOrElse {
      throw new IllegalStateException(s"Bad or missing gitVersion in $info")
    }
    val artifactVersion = infoValue(info, "artifactVersion").getOrElse {
      throw new IllegalStateException(s"Bad or missing artifactVersion in $info")
    }
    // A missing or non-string gitDate becomes 0, while a non-numeric string such as "abc" makes
    // toLong throw NumberFormatException.
    val gitDate = infoValue(info, "gitDate").map(_.toLong).getOrElse(0L)
    val gitRepoUrl = infoValue(info, "gitRepoUrl")
    val cacheKey = infoValue(info, "cacheKey")
    new Version(new GitVersion(gitVersion, gitDate, gitRepoUrl), artifactVersion, cacheKey)
  }

  def extractName(info: JsObject): String = {
    infoValue(info, "name").getOrElse {
      throw new IllegalStateException(s"Bad or missing name in $info")
    }
  }

  def infoValue(info: JsObject, key: String): Option[String] = {
    // Absent keys yield None silently, but a present non-string value logs a warning before
    // yielding None.
    info.fields.get(key) flatMap {
      case JsString(value) =>
        Some(value)
      case other =>
        logger.warn(s"Expected string for $key, got $other")
        None
    }
  }
}
