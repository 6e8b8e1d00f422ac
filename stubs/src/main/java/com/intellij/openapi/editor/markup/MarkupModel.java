// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

public interface MarkupModel {
  default com.intellij.openapi.editor.Document getDocument() {
    return null;
  }
}
