// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Lets the user edit an editor field's text in a larger popup; the stand-in host shows no popup. */
public class ExpandableEditorSupport {
  private final EditorTextField myField;

  public ExpandableEditorSupport(EditorTextField field) {
    myField = field;
  }

  public EditorTextField getField() {
    return myField;
  }
}
