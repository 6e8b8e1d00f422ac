// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.editor.Document;

public final class DocCommandGroupId {
  private final Document myDocument;

  private DocCommandGroupId(Document document) {
    myDocument = document;
  }

  public static DocCommandGroupId noneGroupId(Document document) {
    return new DocCommandGroupId(document);
  }
}
