// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache.impl.id;

/** A word of the word index. */
public class IdIndexEntry {
  private final String myWord;
  private final boolean myCaseSensitive;

  public IdIndexEntry(String word, boolean caseSensitive) {
    myWord = word;
    myCaseSensitive = caseSensitive;
  }

  public String getWord() {
    return myWord;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }
}
