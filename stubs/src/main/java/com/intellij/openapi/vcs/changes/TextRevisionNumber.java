// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.history.VcsRevisionNumber;

/** A revision named by a text. */
public class TextRevisionNumber implements VcsRevisionNumber {
  private final String myText;

  public TextRevisionNumber(String text) {
    myText = text;
  }

  @Override
  public String asString() {
    return myText;
  }

  @Override
  public int compareTo(VcsRevisionNumber other) {
    return myText.compareTo(other.asString());
  }

  @Override
  public String toString() {
    return myText;
  }
}
