// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.vfs.VirtualFile;

/** What undo is kept for: a file's document. */
public interface DocumentReference {
  default VirtualFile getFile() {
    return null;
  }

  default com.intellij.openapi.editor.Document getDocument() {
    return null;
  }
}
