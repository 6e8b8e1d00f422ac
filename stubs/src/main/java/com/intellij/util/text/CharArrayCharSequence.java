// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

/** The chars of an array (not copied) as a char sequence. */
public class CharArrayCharSequence implements CharSequence {
  private final char[] myChars;
  private final int myStart;
  private final int myEnd;

  public CharArrayCharSequence(char... chars) {
    this(chars, 0, chars.length);
  }

  public CharArrayCharSequence(char[] chars, int start, int end) {
    if (start < 0 || end > chars.length || start > end) throw new IndexOutOfBoundsException(start + ".." + end);
    myChars = chars;
    myStart = start;
    myEnd = end;
  }

  @Override
  public int length() {
    return myEnd - myStart;
  }

  @Override
  public char charAt(int index) {
    return myChars[myStart + index];
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return new CharArrayCharSequence(myChars, myStart + start, myStart + end);
  }

  @Override
  public String toString() {
    return new String(myChars, myStart, length());
  }
}
