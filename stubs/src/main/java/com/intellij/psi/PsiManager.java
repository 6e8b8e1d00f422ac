// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiManager {
  default boolean areElementsEquivalent(PsiElement element1, PsiElement element2) {
    return element1 == element2 || (element1 != null && element1.equals(element2));
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  static PsiManager getInstance(com.intellij.openapi.project.Project p0) {
    return null;
  }

  default PsiFile findFile(com.intellij.openapi.vfs.VirtualFile p0) {
    return null;
  }
}
