// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

public class CharArrayUtil {
  /** The array behind the text where there is one without copying; else null. */
  public static char[] fromSequenceWithoutCopying(CharSequence seq) {
    return null;
  }

  public static boolean regionMatches(char[] buffer, int start, int end, CharSequence s) {
    if (start + s.length() > end) return false;
    for (int i = 0; i < s.length(); i++) {
      if (buffer[start + i] != s.charAt(i)) return false;
    }
    return true;
  }

  public static boolean regionMatches(CharSequence buffer, int start, int end, CharSequence s) {
    if (start + s.length() > end) return false;
    for (int i = 0; i < s.length(); i++) {
      if (buffer.charAt(start + i) != s.charAt(i)) return false;
    }
    return true;
  }

  /** The last offset from the given one back whose character is not one of the chars; -1 where there is none. */
  public static int shiftBackward(CharSequence buffer, int offset, String chars) {
    if (offset >= buffer.length()) offset = buffer.length() - 1;
    while (offset >= 0 && chars.indexOf(buffer.charAt(offset)) >= 0) offset--;
    return offset;
  }

  /** The first offset from the given one whose character is not one of the chars. */
  public static int shiftForward(CharSequence buffer, int offset, String chars) {
    while (offset < buffer.length() && chars.indexOf(buffer.charAt(offset)) >= 0) offset++;
    return offset;
  }

  /** The offset of the first of the chars at or after the given one; the end where none is. */
  public static int shiftForwardUntil(CharSequence buffer, int offset, String chars) {
    while (offset < buffer.length() && chars.indexOf(buffer.charAt(offset)) < 0) offset++;
    return offset;
  }

  /** Where the pattern first stands wholly within [fromIndex, maxIndex), or -1. */
  public static int indexOf(CharSequence buffer, CharSequence pattern, int fromIndex, int maxIndex) {
    for (int i = Math.max(fromIndex, 0); i + pattern.length() <= Math.min(maxIndex, buffer.length()); i++) {
      if (regionMatches(buffer, i, i + pattern.length(), pattern)) return i;
    }
    return -1;
  }

  /** Where the pattern first stands from fromIndex on, or -1. */
  public static int indexOf(CharSequence buffer, CharSequence pattern, int fromIndex) {
    return indexOf(buffer, pattern, fromIndex, buffer.length());
  }

  public static java.io.Reader readerFromCharSequence(CharSequence text) {
    return new java.io.StringReader(text.toString());
  }

  public static char[] fromSequence(CharSequence seq) {
    return seq.toString().toCharArray();
  }

  public static char[] fromSequence(CharSequence seq, int start, int end) {
    return seq.subSequence(start, end).toString().toCharArray();
  }

  /** The last offset from the given one back whose character is one of the chars; -1 where there is none. */
  public static int shiftBackwardUntil(CharSequence buffer, int offset, String chars) {
    if (offset >= buffer.length()) offset = buffer.length() - 1;
    while (offset >= 0 && chars.indexOf(buffer.charAt(offset)) < 0) offset--;
    return offset;
  }
}
