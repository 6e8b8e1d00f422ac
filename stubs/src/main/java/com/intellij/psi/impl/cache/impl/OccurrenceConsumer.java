// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache.impl;

import java.util.HashMap;
import java.util.Map;

/** Keeps the words an indexer finds in a file, each with the contexts (code, comments, strings) it stands in. */
public class OccurrenceConsumer {
  private final Map<String, Integer> myWords = new HashMap<>();
  private int myTodoCount;

  public void addOccurrence(CharSequence text, int start, int end, int occurrenceMask) {
    myWords.merge(text.subSequence(start, end).toString(), occurrenceMask, (a, b) -> a | b);
  }

  public void incTodoOccurrence() {
    myTodoCount++;
  }

  public Map<String, Integer> getWords() {
    return myWords;
  }

  public int getTodoCount() {
    return myTodoCount;
  }
}
