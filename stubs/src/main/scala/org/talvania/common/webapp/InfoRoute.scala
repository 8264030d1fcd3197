// Stand-in for the maker's common web library (not served by any registry): only the members
// this project calls.
package org.talvania.common.webapp

import org.talvania.common.Version

import spray.httpx.SprayJsonSupport._
import spray.json._
import spray.json.DefaultJsonProtocol._
import spray.routing.Directives._
import spray.routing.Route

/** GET /info answers a JSON object of strings: the given entries, the name and the version. */
class InfoRoute(info: Map[String, String]) {
  def withName(name: String): InfoRoute = new InfoRoute(info + ("name" -> name))

  def withVersion(version: Version): InfoRoute = new InfoRoute(info ++ Map(
    "gitVersion" -> version.git.sha1,
    "artifactVersion" -> version.artifactVersion,
    "gitDate" -> version.git.commitDate.toString
  ) ++ version.git.repoUrl.map("gitRepoUrl" -> _) ++ version.cacheKey.map("cacheKey" -> _))

  def route: Route = path("info") {
    get {
      complete(JsObject(info.map { case (key, value) => key -> JsString(value) }))
    }
  }
}
