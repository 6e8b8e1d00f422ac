// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiFileSystemItem {
  /** The stand-in keeps one tree of a file: its copy is the file itself. */
  default PsiElement copy() {
    return this;
  }

  default VirtualFile getVirtualFile() {
    return null;
  }

  default PsiFile getOriginalFile() {
    return this;
  }

  default String getName() {
    return null;
  }

  /** The type of the file behind it; null for one made in memory. */
  default com.intellij.openapi.fileTypes.FileType getFileType() {
    return getVirtualFile() == null ? null : getVirtualFile().getFileType();
  }

  /** The element that the file is injected into; null for a file of its own. */
  default com.intellij.psi.PsiElement getContext() {
    return com.intellij.psi.impl.source.resolve.FileContextUtil.getFileContext(this);
  }

  default PsiElement findElementAt(int p0) {
    return null;
  }

  default com.intellij.psi.FileViewProvider getViewProvider() {
    return null;
  }

  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  /** The file's document, as the document manager keeps it. */
  default com.intellij.openapi.editor.Document getFileDocument() {
    return PsiDocumentManager.getInstance(getProject()).getDocument(this);
  }

  default long getModificationStamp() {
    return 0;
  }

  default String getText() {
    return "";
  }

  @Override
  default PsiDirectory getParent() {
    return null;
  }

  default boolean isPhysical() {
    return getVirtualFile() != null;
  }

  default PsiDirectory getContainingDirectory() {
    return getParent();
  }

  default PsiFile[] getPsiRoots() {
    return new PsiFile[]{this};
  }
}
