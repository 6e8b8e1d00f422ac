// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

/** A line with an optional text between a list popup's items. */
public class ListSeparator {
  private final String myText;

  public ListSeparator() {
    this("");
  }

  public ListSeparator(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }
}
