// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;

/** How go-to-file shows a file; here only the root a file is shown under. */
public class GotoFileCellRenderer extends javax.swing.DefaultListCellRenderer {
  private final int myMaxWidth;

  public GotoFileCellRenderer() {
    this(0);
  }

  public GotoFileCellRenderer(int maxWidth) {
    myMaxWidth = maxWidth;
  }

  /** The content root of the project that holds the file, if any. */
  public static VirtualFile getAnyRoot(VirtualFile file, Project project) {
    return file == null || project == null ? null : ProjectFileIndex.getInstance(project).getContentRootForFile(file);
  }
}
