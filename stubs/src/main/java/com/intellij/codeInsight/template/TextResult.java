// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

/** A text value of a template variable. */
public class TextResult implements Result {
  private final String myText;

  public TextResult(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return myText;
  }
}
