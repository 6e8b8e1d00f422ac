/*
 * Feeds AspectJ source into the identifier index, lexing it with the lexer that AjIndexingLexer
 * builds around the given occurrence consumer.
 */
package com.intellij.lang.aspectj.index.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.id.LexerBasedIdIndexer;

public class AjIdIndexer extends LexerBasedIdIndexer {
    public Lexer createLexer(final OccurrenceConsumer consumer) {
        return AjIndexingLexer.createLexer(consumer);
    }
}
