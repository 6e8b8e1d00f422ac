// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Makes model editors of the files it accepts; the weight orders the tabs of one file. */
public abstract class PerspectiveFileEditorProvider implements com.intellij.openapi.fileEditor.FileEditorProvider {
  @Override
  public abstract boolean accept(Project project, VirtualFile file);

  @Override
  public abstract PerspectiveFileEditor createEditor(Project project, VirtualFile file);

  public double getWeight() {
    return 0;
  }
}
