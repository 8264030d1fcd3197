// Stand-in for the maker's datastore client (not served by any registry): items are read from a
// local folder that the setting datastore.root points at, laid out as
// <datastore.root>/<datastore name>/<group>/<name>-v<version>.
package org.talvania.datastore

import com.typesafe.config.ConfigFactory

import java.nio.file.{ Path, Paths }

case class Datastore(name: String) {
  /** The local path of an item. */
  def filePath(group: String, name: String, version: Int): Path =
    Paths.get(ConfigFactory.load().getString("datastore.root"), this.name, group, s"$name-v$version")
}
