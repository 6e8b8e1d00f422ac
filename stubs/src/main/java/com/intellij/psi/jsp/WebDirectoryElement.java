// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.openapi.vfs.VirtualFile;

public interface WebDirectoryElement extends com.intellij.psi.PsiFileSystemItem {
  WebDirectoryElement[] EMPTY_ARRAY = new WebDirectoryElement[0];

  default java.util.List<VirtualFile> getOriginalVirtualFiles() {
    return new java.util.ArrayList<>();
  }

  /** The first of the files the element stands for; null where there is none. */
  default VirtualFile getOriginalVirtualFile() {
    java.util.List<VirtualFile> files = getOriginalVirtualFiles();
    return files.isEmpty() ? null : files.get(0);
  }

  /** The element's path in the web application. */
  default String getPath() {
    return "/";
  }

  default com.intellij.psi.PsiFile getOriginalFile() {
    return null;
  }

  /** Hands the processor each child's name, while it returns true. */
  default boolean processChildren(WebDirectoryProcessor processor) {
    return true;
  }

  interface WebDirectoryProcessor {
    boolean execute(String name, boolean directory) throws Exception;
  }

  @Override
  default WebDirectoryElement getParent() {
    return null;
  }

  /** The element's children in the web application. */
  @Override
  default WebDirectoryElement[] getChildren() {
    return EMPTY_ARRAY;
  }
}
