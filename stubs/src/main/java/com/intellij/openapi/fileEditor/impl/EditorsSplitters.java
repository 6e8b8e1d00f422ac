// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

/** The editor windows of a frame; the stand-in host has no open tabs. */
public class EditorsSplitters {
  public List<EditorWithProviderComposite> findEditorComposites(VirtualFile file) {
    return List.of();
  }
}
