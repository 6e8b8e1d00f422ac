// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

public class FileReferenceHelper {
  public java.util.Collection<com.intellij.psi.PsiFileSystemItem> getRoots(com.intellij.openapi.module.Module module) {
    return java.util.List.of();
  }

  public java.util.Collection<com.intellij.psi.PsiFileSystemItem> getContexts(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return java.util.List.of();
  }

  public boolean isMine(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }
}
