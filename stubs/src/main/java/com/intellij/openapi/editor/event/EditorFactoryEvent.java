// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;

public class EditorFactoryEvent extends java.util.EventObject {
  private final Editor myEditor;

  public EditorFactoryEvent(EditorFactory factory, Editor editor) {
    super(factory);
    myEditor = editor;
  }

  public Editor getEditor() {
    return myEditor;
  }
}
