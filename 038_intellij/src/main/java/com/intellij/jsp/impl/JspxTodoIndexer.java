package com.intellij.jsp.impl;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.todo.LexerBasedTodoIndexer;

public class JspxTodoIndexer extends LexerBasedTodoIndexer {
  public Lexer createLexer(final OccurrenceConsumer consumer) {
    return JspxIdIndexer.createIndexingLexer(consumer);
  }
}
