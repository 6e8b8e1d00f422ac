// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView.impl;

import com.intellij.psi.PsiFile;

public class ProjectRootsUtil {
  /** Whether the folder is the project's own folder (the stand-in's project has none). */
  public static boolean isProjectHome(com.intellij.psi.PsiDirectory directory) {
    return false;
  }

  /** Whether the folder is a content root of a module. */
  public static boolean isModuleContentRoot(com.intellij.psi.PsiDirectory directory) {
    com.intellij.openapi.vfs.VirtualFile file = directory.getVirtualFile();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(directory.getProject()).getModules()) {
      for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
        if (root.equals(file)) return true;
      }
    }
    return false;
  }

  /** Whether the folder is a source root of a module. */
  public static boolean isSourceRoot(com.intellij.psi.PsiDirectory directory) {
    com.intellij.openapi.vfs.VirtualFile file = directory.getVirtualFile();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(directory.getProject()).getModules()) {
      for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getSourceRoots()) {
        if (root.equals(file)) return true;
      }
    }
    return false;
  }

  /** Whether the folder lies in the project's sources. */
  public static boolean isInSource(com.intellij.psi.PsiDirectory directory) {
    return com.intellij.openapi.roots.ProjectRootManager.getInstance(directory.getProject()).getFileIndex().isInSource(directory.getVirtualFile());
  }

  public static boolean isInTestSource(PsiFile file) {
    return false;
  }
}
