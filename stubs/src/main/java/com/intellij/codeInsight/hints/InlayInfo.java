// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hints;

/** A hint text shown at an offset. */
public class InlayInfo {
  private final String myText;
  private final int myOffset;

  public InlayInfo(String text, int offset) {
    myText = text;
    myOffset = offset;
  }

  public String getText() {
    return myText;
  }

  public int getOffset() {
    return myOffset;
  }
}
