// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** A view of the project's folders, where new files are made. */
public interface IdeView {
  default com.intellij.psi.PsiDirectory[] getDirectories() {
    return new com.intellij.psi.PsiDirectory[0];
  }

  /** The one folder of the view's selection; the stand-in host asks no one to choose among several. */
  default com.intellij.psi.PsiDirectory getOrChooseDirectory() {
    com.intellij.psi.PsiDirectory[] directories = getDirectories();
    return directories.length == 1 ? directories[0] : null;
  }

  default void selectElement(com.intellij.psi.PsiElement element) {
  }
}
