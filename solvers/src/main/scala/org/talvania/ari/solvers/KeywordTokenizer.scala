package org.talvania.ari.solvers

/** Splits text into word tokens. */
class KeywordTokenizer {
  /** The text's word tokens as they stand: no stemming and no stop-word removal. */
  def rawTokenize(text: String): Seq[String] = """[\p{L}\p{N}]+""".r.findAllIn(text).toList
}
