// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class TextRange {
  private final int startOffset;
  private final int endOffset;

  public TextRange(int startOffset, int endOffset) {
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  public int getStartOffset() {
    return startOffset;
  }

  public int getEndOffset() {
    return endOffset;
  }

  public boolean isEmpty() {
    return false;
  }

  public static TextRange from(int p0, int p1) {
    return null;
  }

  public static TextRange create(int p0, int p1) {
    return null;
  }

  public TextRange grown(int p0) {
    return null;
  }

  public String substring(java.lang.String p0) {
    return "";
  }

  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);

  public boolean contains(int p0) {
    return false;
  }

  public String replace(java.lang.String p0, java.lang.String p1) {
    return "";
  }
}
