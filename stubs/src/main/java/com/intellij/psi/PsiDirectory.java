// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiDirectory extends PsiFileSystemItem {
  default VirtualFile getVirtualFile() {
    return null;
  }
}
