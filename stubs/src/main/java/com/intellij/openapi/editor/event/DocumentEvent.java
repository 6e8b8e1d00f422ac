// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

public class DocumentEvent {
  private final Document document;

  public DocumentEvent(Document document) {
    this.document = document;
  }

  public Document getDocument() {
    return document;
  }
}
