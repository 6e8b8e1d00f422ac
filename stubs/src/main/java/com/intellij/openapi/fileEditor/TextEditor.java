// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

public interface TextEditor extends FileEditor {
  default com.intellij.openapi.editor.Editor getEditor() {
    return null;
  }
}
