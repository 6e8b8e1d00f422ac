// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.openapi.vfs.VirtualFile;

public interface WebDirectoryElement extends com.intellij.psi.PsiFileSystemItem {
  default java.util.List<VirtualFile> getOriginalVirtualFiles() {
    return new java.util.ArrayList<>();
  }
}
