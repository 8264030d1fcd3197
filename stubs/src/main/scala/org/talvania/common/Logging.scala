// Stand-in for the maker's common library (not served by any registry): only the members this
// project calls.
package org.talvania.common

import org.slf4j.{ Logger, LoggerFactory }

/** Gives a class an slf4j logger named after it. */
trait Logging {
  lazy val logger: Logger = LoggerFactory.getLogger(getClass)
}
