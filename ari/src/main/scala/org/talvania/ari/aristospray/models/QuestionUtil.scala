package org.talvania.ari.aristospray.models

import java.security.MessageDigest

object QuestionUtil {
  /** A short tag for a question's text: the first eight hex digits of its SHA-1. */
  def shortHash(text: String): String =
    MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")).take(4).map("%02x".format(_)).mkString
}
