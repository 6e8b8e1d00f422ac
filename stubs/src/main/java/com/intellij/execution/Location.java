// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.psi.PsiElement;

public class Location<E extends PsiElement> {
  private final E element;

  public Location(E element) {
    this.element = element;
  }

  public E getPsiElement() {
    return element;
  }

  /** The file of the element (the element itself where it is a file or folder). */
  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    if (element instanceof com.intellij.psi.PsiFileSystemItem) return ((com.intellij.psi.PsiFileSystemItem)element).getVirtualFile();
    com.intellij.psi.PsiFile file = element == null ? null : element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }
}
