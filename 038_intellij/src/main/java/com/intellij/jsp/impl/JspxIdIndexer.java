package com.intellij.jsp.impl;

import com.intellij.lexer.JspxHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.id.LexerBasedIdIndexer;
import com.intellij.psi.impl.cache.impl.idCache.JspxFilterLexer;

public class JspxIdIndexer extends LexerBasedIdIndexer {
  public Lexer createLexer(final OccurrenceConsumer consumer) {
    return createIndexingLexer(consumer);
  }

  static Lexer createIndexingLexer(final OccurrenceConsumer consumer) {
    return new JspxFilterLexer(new JspxHighlightingLexer(), consumer);
  }
}
