package org.talvania.ari.aristospray.models

/** An error in the ARI services, keeping its message and, when there is one, its cause. */
class AriException(message: String, cause: Option[Throwable] = None)
  extends Exception(message, cause.orNull)
