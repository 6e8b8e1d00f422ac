// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

public interface EditorWindowHolder {
  EditorWindow getEditorWindow();
}
