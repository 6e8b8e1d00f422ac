// Stand-in for the host platform: only what the parts call.
package com.intellij.find;

/** Where a text search found its string, if it did. */
public class FindResult {
  private final int myStart;
  private final int myEnd;

  public FindResult(int start, int end) {
    myStart = start;
    myEnd = end;
  }

  public boolean isStringFound() {
    return myStart >= 0;
  }

  public int getStartOffset() {
    return myStart;
  }

  public int getEndOffset() {
    return myEnd;
  }
}
