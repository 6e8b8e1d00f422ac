// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl.text;

public class TextEditorPsiDataProvider {
  public Object getData(String dataId, com.intellij.openapi.editor.Editor editor, com.intellij.openapi.editor.Caret caret) {
    return null;
  }
}
