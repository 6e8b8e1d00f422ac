// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** A view of the project's folders, where new files are made. */
public interface IdeView {
  default com.intellij.psi.PsiDirectory[] getDirectories() {
    return new com.intellij.psi.PsiDirectory[0];
  }

  default void selectElement(com.intellij.psi.PsiElement element) {
  }
}
