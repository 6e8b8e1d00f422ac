// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface Editor {
  default CaretModel getCaretModel() {
    return null;
  }

  default com.intellij.openapi.editor.Document getDocument() {
    return null;
  }
}
