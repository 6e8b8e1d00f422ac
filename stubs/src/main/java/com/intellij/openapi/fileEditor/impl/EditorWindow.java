// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;

/** The stand-in host has no editor windows with tabs. */
public class EditorWindow {
  public boolean isFileOpen(VirtualFile file) {
    return false;
  }

  public void setFilePinned(VirtualFile file, boolean pinned) {
  }

  /** The composite of the window's selected tab; none in the stand-in host. */
  public EditorWithProviderComposite getSelectedEditor() {
    return null;
  }
}
