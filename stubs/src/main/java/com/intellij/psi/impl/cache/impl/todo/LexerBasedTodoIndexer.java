// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache.impl.todo;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.util.indexing.FileContent;

/** Counts the to-do items of a file, which the lexer it makes over the consumer gives. */
public class LexerBasedTodoIndexer {
  public Lexer createLexer(OccurrenceConsumer consumer) {
    return null;
  }

  /** As the host indexes a file: the number of its to-do items, from the lexer made here. */
  public int map(FileContent content) {
    OccurrenceConsumer consumer = new OccurrenceConsumer();
    Lexer lexer = createLexer(consumer);
    CharSequence text = content.getContentAsText();
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) lexer.advance();
    return consumer.getTodoCount();
  }
}
