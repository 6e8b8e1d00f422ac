// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManagerEvent {
  private final VirtualFile newFile;
  private final FileEditor newEditor;

  public FileEditorManagerEvent(VirtualFile newFile, FileEditor newEditor) {
    this.newFile = newFile;
    this.newEditor = newEditor;
  }

  public VirtualFile getNewFile() {
    return newFile;
  }

  public FileEditor getNewEditor() {
    return newEditor;
  }
}
