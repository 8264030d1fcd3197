// Stand-in for the maker's NLP library (not served by any registry). Nothing in this project reads
// a token's members.
package org.talvania.nlpstack.core

/** A word with its part-of-speech tag. */
case class PostaggedToken(postag: String, string: String)
