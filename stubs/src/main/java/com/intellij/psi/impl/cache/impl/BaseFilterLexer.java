// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache.impl;

import com.intellij.lexer.DelegateLexer;
import com.intellij.lexer.Lexer;

/** Passes the words of the tokens it is told to scan to the occurrence consumer, as an indexer lexes a file. */
public class BaseFilterLexer extends DelegateLexer {
  protected final OccurrenceConsumer myOccurrenceConsumer;

  protected BaseFilterLexer(Lexer originalLexer, OccurrenceConsumer occurrenceConsumer) {
    super(originalLexer);
    myOccurrenceConsumer = occurrenceConsumer;
  }

  /** Each word (a run of letters, digits and underscores) of the current token, in the given contexts. */
  public final void scanWordsInToken(int occurrenceMask, boolean mayHaveFileRefs, boolean mayHaveEscapes) {
    CharSequence text = getBufferSequence();
    int end = getTokenEnd();
    for (int i = getTokenStart(); i < end; ) {
      if (!Character.isJavaIdentifierPart(text.charAt(i))) {
        i++;
        continue;
      }
      int start = i;
      while (i < end && Character.isJavaIdentifierPart(text.charAt(i))) i++;
      myOccurrenceConsumer.addOccurrence(text, start, i, occurrenceMask);
    }
  }

  /** Counts a to-do item where the current token (a comment) holds the word TODO. */
  public final void advanceTodoItemCountsInToken() {
    if (getBufferSequence().subSequence(getTokenStart(), getTokenEnd()).toString().contains("TODO")) {
      myOccurrenceConsumer.incTodoOccurrence();
    }
  }
}
