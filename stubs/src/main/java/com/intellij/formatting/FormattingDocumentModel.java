// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

/** The text a formatter works on. */
public interface FormattingDocumentModel {
  default com.intellij.openapi.editor.Document getDocument() {
    return null;
  }

  default int getTextLength() {
    return 0;
  }

  default CharSequence getText(com.intellij.openapi.util.TextRange range) {
    return "";
  }
}
