// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class TextRange implements Segment {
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

  public static TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  public static TextRange create(int startOffset, int endOffset) {
    return new TextRange(startOffset, endOffset);
  }

  public TextRange grown(int lengthDelta) {
    return new TextRange(startOffset, endOffset + lengthDelta);
  }

  public String substring(java.lang.String p0) {
    return p0.substring(startOffset, endOffset);
  }

  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);

  public boolean contains(int offset) {
    return startOffset <= offset && offset < endOffset;
  }

  public String replace(java.lang.String original, java.lang.String replacement) {
    return original.substring(0, startOffset) + replacement + original.substring(endOffset);
  }

  public boolean intersects(TextRange range) {
    return Math.max(startOffset, range.getStartOffset()) <= Math.min(endOffset, range.getEndOffset());
  }

  public static TextRange create(Segment segment) {
    return new TextRange(segment.getStartOffset(), segment.getEndOffset());
  }

  public CharSequence subSequence(CharSequence text) {
    return text.subSequence(getStartOffset(), getEndOffset());
  }
}
