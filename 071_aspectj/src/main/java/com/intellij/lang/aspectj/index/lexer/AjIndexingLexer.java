package com.intellij.lang.aspectj.index.lexer;

import com.intellij.lang.aspectj.parsing.lexer.AjLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.idCache.JavaFilterLexer;

/**
 * The lexer the id and to-do indexes read an AspectJ file with: Java's index filter over the AspectJ lexer.
 */
public class AjIndexingLexer {
  private AjIndexingLexer() {
  }

  public static Lexer createLexer(final OccurrenceConsumer consumer) {
    return new JavaFilterLexer(new AjLexer(), consumer);
  }
}
