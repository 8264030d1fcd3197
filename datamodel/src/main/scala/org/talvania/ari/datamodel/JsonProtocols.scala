package org.talvania.ari.datamodel

import com.typesafe.config.{ Config, ConfigFactory, ConfigRenderOptions }
import spray.json._

object JsonProtocols {

  /** The default protocol, plus a Config format: a config is written as its JSON object. */
  object TypesafeConfigProtocol extends DefaultJsonProtocol {
    implicit object TypesafeConfigFormat extends JsonFormat[Config] {
      def write(config: Config): JsValue = config.root.render(ConfigRenderOptions.concise).parseJson
      def read(value: JsValue): Config = value match {
        case obj: JsObject => ConfigFactory.parseString(obj.compactPrint)
        case other => deserializationError(s"Expected a JSON object for a config, got $other")
      }
    }
  }
}
