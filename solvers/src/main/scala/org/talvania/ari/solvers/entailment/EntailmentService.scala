package org.talvania.ari.solvers.entailment

import org.talvania.entailment.interface.Entailment

/** Scores how far a text entails a hypothesis by the words they share. */
class EntailmentService {
  /** The share of the hypothesis's words found in the text, from 0 to 1; 0 for no hypothesis. */
  def entail(text: Seq[String], hypothesis: Seq[String]): Entailment = {
    val textWords = text.toSet
    Entailment(if (hypothesis.isEmpty) 0.0 else hypothesis.count(textWords).toDouble / hypothesis.size)
  }
}
