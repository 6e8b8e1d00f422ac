// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

public class SelectionEvent extends java.util.EventObject {
  public SelectionEvent(com.intellij.openapi.editor.Editor editor) {
    super(editor);
  }

  public com.intellij.openapi.editor.Editor getEditor() {
    return (com.intellij.openapi.editor.Editor)getSource();
  }
}
