// Stand-in for the maker's entailment interface (not served by any registry): only the members
// this project calls.
package org.talvania.entailment.interface

/** How far a text entails a hypothesis, from 0 to 1. */
case class Entailment(confidence: Double)
