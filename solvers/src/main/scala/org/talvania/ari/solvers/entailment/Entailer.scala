package org.talvania.ari.solvers.entailment

import org.talvania.entailment.interface.Entailment
import org.talvania.nlpstack.core.PostaggedToken

/**
 * Implementations must accept a None context; all inputs are POS-tagged tokens.
 */
trait Entailer {
  /** Computes the entailment of a hypothesis by a text, with an optional context. */
  def entail(text: Seq[PostaggedToken], hypothesis: Seq[PostaggedToken],
    context: Option[Seq[PostaggedToken]]): Entailment
}
