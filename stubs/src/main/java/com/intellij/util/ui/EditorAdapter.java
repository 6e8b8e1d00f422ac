// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;

/** Appends text to an editor's document. */
public class EditorAdapter {
  private final Editor myEditor;

  public EditorAdapter(Editor editor, Project project, boolean writeAccessAllowed) {
    myEditor = editor;
  }

  public void appendString(String text, TextAttributes attributes) {
    Document document = myEditor.getDocument();
    document.insertString(document.getTextLength(), text);
  }
}
