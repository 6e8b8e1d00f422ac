// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

/** A range of a character sequence, read through to it. */
public class CharSequenceSubSequence implements CharSequence {
  private final CharSequence myChars;
  private final int myStart;
  private final int myEnd;

  public CharSequenceSubSequence(CharSequence chars, int start, int end) {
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
    return myChars.charAt(myStart + index);
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return new CharSequenceSubSequence(myChars, myStart + start, myStart + end);
  }

  @Override
  public String toString() {
    return myChars.subSequence(myStart, myEnd).toString();
  }
}
