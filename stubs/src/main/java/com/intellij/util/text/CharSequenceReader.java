// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import java.io.Reader;

/** A reader over a char sequence. */
public class CharSequenceReader extends Reader {
  private final CharSequence myText;
  private int myPosition;

  public CharSequenceReader(CharSequence text) {
    myText = text;
  }

  @Override
  public int read(char[] buffer, int offset, int length) {
    if (myPosition >= myText.length()) return -1;
    int count = Math.min(length, myText.length() - myPosition);
    for (int i = 0; i < count; i++) buffer[offset + i] = myText.charAt(myPosition++);
    return count;
  }

  @Override
  public void close() {
  }
}
