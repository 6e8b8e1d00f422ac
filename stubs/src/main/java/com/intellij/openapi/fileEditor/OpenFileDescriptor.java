// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  public OpenFileDescriptor(Project project, VirtualFile file) {
  }

  public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
  }

  public void navigate(boolean requestFocus) {
  }
}
