// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileChooserDialog {
  default VirtualFile[] choose(Project project, VirtualFile... toSelect) {
    return new VirtualFile[0];
  }
}
