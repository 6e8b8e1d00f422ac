// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiFileSystemItem extends PsiNamedElement, NavigatablePsiElement {

  /** The folder that holds it. */
  @Override
  default PsiFileSystemItem getParent() {
    return null;
  }

  default boolean isDirectory() {
    return false;
  }

  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  default boolean processChildren(com.intellij.psi.search.PsiElementProcessor<? super PsiFileSystemItem> processor) {
    return true;
  }

  default void checkSetName(String name) {
  }
}
