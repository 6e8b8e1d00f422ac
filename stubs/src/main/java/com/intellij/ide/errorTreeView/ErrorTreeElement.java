// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.errorTreeView;

/** A node of a message view: its kind and its lines of text. */
public class ErrorTreeElement {
  private final ErrorTreeElementKind myKind;
  private final String[] myText;

  protected ErrorTreeElement(ErrorTreeElementKind kind, String[] text) {
    myKind = kind;
    myText = text;
  }

  public ErrorTreeElementKind getKind() {
    return myKind;
  }

  public String[] getText() {
    return myText;
  }
}
