// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

public interface MarkupModel {
  default com.intellij.openapi.editor.Document getDocument() {
    return null;
  }

  /** Takes every highlighter off; the stand-in's model keeps none. */
  default void removeAllHighlighters() {
  }
}
