// Stand-in for the maker's common library (not served by any registry): only the members this
// project calls.
package org.talvania.common

import com.typesafe.config.{ Config => TypesafeConfig }

/** Importing Config._ lets `config[T]("path")` read a typed value from a typesafe Config. */
object Config {
  class ConfigReader[T](val read: (TypesafeConfig, String) => T)

  object ConfigReader {
    implicit val stringReader = new ConfigReader[String](_.getString(_))
    implicit val intReader = new ConfigReader[Int](_.getInt(_))
    implicit val doubleReader = new ConfigReader[Double](_.getDouble(_))
  }

  implicit class TypedConfig(val config: TypesafeConfig) extends AnyVal {
    def apply[T](path: String)(implicit reader: ConfigReader[T]): T = reader.read(config, path)
  }
}
