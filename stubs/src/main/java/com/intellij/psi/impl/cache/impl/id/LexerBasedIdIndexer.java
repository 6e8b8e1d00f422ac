// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache.impl.id;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.util.indexing.FileContent;

import java.util.Map;

/** Indexes the words of a file, which the lexer it makes over the consumer gives. */
public class LexerBasedIdIndexer {
  public Lexer createLexer(OccurrenceConsumer consumer) {
    return null;
  }

  /** As the host indexes a file: each word of its text with the contexts it stands in, from the lexer made here. */
  public Map<String, Integer> map(FileContent content) {
    OccurrenceConsumer consumer = new OccurrenceConsumer();
    Lexer lexer = createLexer(consumer);
    CharSequence text = content.getContentAsText();
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) lexer.advance();
    return consumer.getWords();
  }
}
