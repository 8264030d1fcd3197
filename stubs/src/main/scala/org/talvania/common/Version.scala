// Stand-in for the maker's common library (not served by any registry): only the members this
// project calls.
package org.talvania.common

import spray.json.DefaultJsonProtocol._

/** The git commit a build came from. */
case class GitVersion(sha1: String, commitDate: Long, repoUrl: Option[String])

object GitVersion {
  implicit val gitVersionJsonFormat = jsonFormat3(GitVersion.apply)
}

/** A build's version: its git commit, its artifact version and an optional cache key. */
case class Version(git: GitVersion, artifactVersion: String, cacheKey: Option[String])

object Version {
  implicit val versionJsonFormat = jsonFormat3(Version.apply)
}
