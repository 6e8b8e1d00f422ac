// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

public interface DocumentListener {
  default void documentChanged(DocumentEvent event) {
  }

  default void bulkUpdateFinished(com.intellij.openapi.editor.Document document) {
  }
}
