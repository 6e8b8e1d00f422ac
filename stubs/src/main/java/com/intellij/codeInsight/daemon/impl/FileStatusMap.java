// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

/** Which parts of files changed since a pass last ran: the stand-in keeps no record, so the whole document. */
public class FileStatusMap {
  public com.intellij.openapi.util.TextRange getFileDirtyScope(com.intellij.openapi.editor.Document document, int passId) {
    return new com.intellij.openapi.util.TextRange(0, document.getTextLength());
  }
}
