// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.contents;

/** A side of a diff that shows a document. */
public interface DocumentContent extends DiffContent {
  com.intellij.openapi.editor.Document getDocument();
}
