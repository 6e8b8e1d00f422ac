// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache.impl.todo;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;

/** Counts the to-do items of a file, which the lexer it makes over the consumer gives. */
public class LexerBasedTodoIndexer {
  public Lexer createLexer(OccurrenceConsumer consumer) {
    return null;
  }
}
