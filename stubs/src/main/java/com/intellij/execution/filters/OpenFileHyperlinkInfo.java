// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** A link that opens the file at a line and column (both from 0). */
public class OpenFileHyperlinkInfo implements HyperlinkInfo {
  private final OpenFileDescriptor myDescriptor;

  public OpenFileHyperlinkInfo(Project project, VirtualFile file, int line, int column) {
    myDescriptor = new OpenFileDescriptor(project, file, line, column);
  }

  public OpenFileDescriptor getDescriptor() {
    return myDescriptor;
  }

  @Override
  public void navigate(Project project) {
    myDescriptor.navigate(true);
  }
}
