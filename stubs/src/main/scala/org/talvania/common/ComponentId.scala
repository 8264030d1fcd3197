// Stand-in for the maker's common library (not served by any registry): only the members this
// project calls.
package org.talvania.common

import spray.json.DefaultJsonProtocol._

/** Names a component (a solver, say) and its version. */
case class ComponentId(name: String, version: Version)

object ComponentId {
  implicit val componentIdJsonFormat = jsonFormat2(ComponentId.apply)
}
