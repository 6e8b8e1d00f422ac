// Stand-in for the host platform: only what the parts call.
package com.intellij.analysis;

import com.intellij.openapi.vfs.VirtualFile;

public class AnalysisScope {
  final com.intellij.openapi.project.Project myProject;
  private VirtualFile myFile;

  public boolean isIncludeTestSource() {
    return false;
  }

  /** Whether the file is one of the scope's. */
  public boolean contains(VirtualFile file) {
    return file != null && files().contains(file);
  }

  public AnalysisScope() {
    myProject = null;
  }

  /** The whole project: the files under its modules' content roots, else under its folder. */
  public AnalysisScope(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  private java.util.List<VirtualFile> myFiles;

  /** The given files. */
  public AnalysisScope(com.intellij.openapi.project.Project project, java.util.Collection<VirtualFile> files) {
    myProject = project;
    myFiles = new java.util.ArrayList<>(files);
  }

  /** One file. */
  public AnalysisScope(com.intellij.psi.PsiFile file) {
    myProject = file.getProject();
    myFile = file.getVirtualFile();
  }

  public String getDisplayName() {
    return myProject != null ? "Project '" + myProject.getName() + "'" : "";
  }

  public int getFileCount() {
    return files().size();
  }

  /** Visits each file of the scope (as the code model makes it) with the visitor. */
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (myProject == null) return;
    com.intellij.psi.PsiManager manager = com.intellij.psi.PsiManager.getInstance(myProject);
    for (VirtualFile file : files()) {
      com.intellij.psi.PsiFile psiFile = manager.findFile(file);
      if (psiFile != null) visitor.visitFile(psiFile);
    }
  }

  private java.util.List<VirtualFile> files() {
    java.util.List<VirtualFile> files = new java.util.ArrayList<>();
    if (myProject == null) return files;
    if (myFile != null) return java.util.List.of(myFile);
    if (myFiles != null) return myFiles;
    java.util.List<VirtualFile> roots = new java.util.ArrayList<>(
      java.util.Arrays.asList(com.intellij.openapi.roots.ProjectRootManager.getInstance(myProject).getContentRoots()));
    if (roots.isEmpty() && myProject.getBaseDir() != null) roots.add(myProject.getBaseDir());
    for (VirtualFile root : roots) collect(root, files);
    return files;
  }

  private static void collect(VirtualFile file, java.util.List<VirtualFile> files) {
    if (file == null) return;
    if (!file.isDirectory()) {
      files.add(file);
      return;
    }
    VirtualFile[] children = file.getChildren();
    if (children == null) return;
    java.util.Arrays.sort(children, java.util.Comparator.comparing(VirtualFile::getName));
    for (VirtualFile child : children) collect(child, files);
  }
}
