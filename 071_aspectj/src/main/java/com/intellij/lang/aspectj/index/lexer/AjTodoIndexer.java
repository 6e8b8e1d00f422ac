package com.intellij.lang.aspectj.index.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.todo.LexerBasedTodoIndexer;

public class AjTodoIndexer extends LexerBasedTodoIndexer {
    public Lexer createLexer(final OccurrenceConsumer consumer) {
        return AjIndexingLexer.createLexer(consumer);
    }
}
