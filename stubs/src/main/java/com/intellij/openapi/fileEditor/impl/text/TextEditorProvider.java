// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl.text;

public class TextEditorProvider {
  private static final TextEditorProvider instance = new TextEditorProvider();

  public static TextEditorProvider getInstance() {
    return instance;
  }

  /** The text editor over the editor. */
  public com.intellij.openapi.fileEditor.TextEditor getTextEditor(com.intellij.openapi.editor.Editor editor) {
    return new com.intellij.openapi.fileEditor.TextEditor() {
      @Override
      public com.intellij.openapi.editor.Editor getEditor() {
        return editor;
      }
    };
  }

  public String getEditorTypeId() {
    return "text-editor";
  }
}
