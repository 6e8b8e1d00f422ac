// Stand-in for the host platform: only what the parts call.
package com.intellij.injected.editor;

/** The file of a fragment injected into another file. */
public interface VirtualFileWindow {
  /** The file the fragment is injected into. */
  default com.intellij.openapi.vfs.VirtualFile getDelegate() {
    return null;
  }
}
