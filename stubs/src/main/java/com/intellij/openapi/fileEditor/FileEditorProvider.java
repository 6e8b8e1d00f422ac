// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Makes the editors of the files it accepts. */
public interface FileEditorProvider {
  boolean accept(Project project, VirtualFile file);

  default FileEditor createEditor(Project project, VirtualFile file) {
    return null;
  }

  default String getEditorTypeId() {
    return getClass().getName();
  }
}
