// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class TextRange implements Segment {
  public static final TextRange[] EMPTY_ARRAY = new TextRange[0];

  private final int startOffset;
  private final int endOffset;

  /**
   * This stub keeps the offsets as given, negative or reversed too, unlike the platform
   * constructor, which checks that the range is proper.
   */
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

  /**
   * Every range gives false here, even (0,0) and EMPTY_RANGE, unlike the platform class, where a
   * range whose start equals its end is empty.
   */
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

  /** Whether the ranges share at least one character. */
  public boolean intersectsStrict(TextRange range) {
    return getStartOffset() < range.getEndOffset() && range.getStartOffset() < getEndOffset();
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

  public int getLength() {
    return endOffset - startOffset;
  }

  public boolean contains(TextRange range) {
    return startOffset <= range.startOffset && range.endOffset <= endOffset;
  }

  public TextRange shiftLeft(int delta) {
    return new TextRange(startOffset - delta, endOffset - delta);
  }

  public static void assertProperRange(TextRange range) {
    if (range.startOffset > range.endOffset || range.startOffset < 0) throw new IllegalArgumentException("invalid range " + range);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange && ((TextRange)o).startOffset == startOffset && ((TextRange)o).endOffset == endOffset;
  }

  @Override
  public int hashCode() {
    return 31 * startOffset + endOffset;
  }

  @Override
  public String toString() {
    return "(" + startOffset + "," + endOffset + ")";
  }

  public TextRange shiftRight(int delta) {
    return new TextRange(getStartOffset() + delta, getEndOffset() + delta);
  }

  /** The range of the whole text. */
  public static TextRange allOf(String s) {
    return new TextRange(0, s.length());
  }

  /** The common part of the two ranges, or null where they do not meet. */
  public TextRange intersection(TextRange range) {
    int start = Math.max(getStartOffset(), range.getStartOffset());
    int end = Math.min(getEndOffset(), range.getEndOffset());
    return start <= end ? new TextRange(start, end) : null;
  }

  public boolean containsRange(int startOffset, int endOffset) {
    return getStartOffset() <= startOffset && endOffset <= getEndOffset();
  }

  /** Whether the offset is in the range, its end included. */
  public boolean containsOffset(int offset) {
    return getStartOffset() <= offset && offset <= getEndOffset();
  }

  /** The smallest range that holds both. */
  public TextRange union(TextRange other) {
    return new TextRange(Math.min(getStartOffset(), other.getStartOffset()), Math.max(getEndOffset(), other.getEndOffset()));
  }

  public boolean equalsToRange(int startOffset, int endOffset) {
    return this.startOffset == startOffset && this.endOffset == endOffset;
  }
}
