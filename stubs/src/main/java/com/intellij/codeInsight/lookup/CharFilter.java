// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

/** Says what a character typed in an open lookup does. */
public abstract class CharFilter {
  public enum Result { ADD_TO_PREFIX, SELECT_ITEM_AND_FINISH_LOOKUP, HIDE_LOOKUP }

  /** What the character does; null leaves it to the other filters. */
  public abstract Result acceptChar(char c, int prefixLength, Lookup lookup);
}
