// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache.impl.id;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;

/** Indexes the words of a file, which the lexer it makes over the consumer gives. */
public class LexerBasedIdIndexer {
  public Lexer createLexer(OccurrenceConsumer consumer) {
    return null;
  }
}
