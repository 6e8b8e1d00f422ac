// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.List;

/** The choice of the modules a library serves; the stand-in shows no modules, so the library serves the whole project. */
public class ModuleScopeSelectionView {
  public ModuleScopeSelectionView(Project project, VirtualFile file, boolean associateWithProject, boolean showProjectNode) {
  }

  private final javax.swing.JComponent myComponent = new javax.swing.JPanel();

  public javax.swing.JComponent getComponent() {
    return myComponent;
  }

  public boolean isAssociateWithProjectView() {
    return true;
  }

  /** The roots to associate the library with; a null root stands for the project. */
  public List<VirtualFile> getLibraryScope() {
    return Collections.singletonList(null);
  }
}
