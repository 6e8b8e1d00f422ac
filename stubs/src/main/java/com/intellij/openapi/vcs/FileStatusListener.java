// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs;

/** Told when the files' statuses change. */
public interface FileStatusListener {
  default void fileStatusesChanged() {
  }

  default void fileStatusChanged(com.intellij.openapi.vfs.VirtualFile virtualFile) {
  }
}
