// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;

/** A file system item that stands for no file or folder of its own. */
public class SyntheticFileSystemItem implements PsiFileSystemItem {
  private final Project myProject;

  public SyntheticFileSystemItem(Project project) {
    myProject = project;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public PsiManager getManager() {
    return PsiManager.getInstance(myProject);
  }

  /** The folder or file the manager finds for the virtual file. */
  protected static PsiFileSystemItem getPsiFileSystemItem(PsiManager manager, VirtualFile file) {
    return file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
  }
}
