// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl.text;

public class TextEditorProvider {
  private static final TextEditorProvider instance = new TextEditorProvider();

  public static TextEditorProvider getInstance() {
    return instance;
  }

  public String getEditorTypeId() {
    return "text-editor";
  }
}
