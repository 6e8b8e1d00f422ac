// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiDirectory extends PsiFileSystemItem {
  default VirtualFile getVirtualFile() {
    return null;
  }

  default PsiFile[] getFiles() {
    return PsiFile.EMPTY_ARRAY;
  }

  default PsiDirectory getParentDirectory() {
    return null;
  }

  @Override
  default boolean isDirectory() {
    return true;
  }

  PsiDirectory[] EMPTY_ARRAY = new PsiDirectory[0];
}
