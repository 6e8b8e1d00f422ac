// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

/** The roots of one kind of a set of dependencies. */
public interface OrderRootsEnumerator {
  VirtualFile[] getRoots();

  default String[] getUrls() {
    return java.util.Arrays.stream(getRoots()).map(VirtualFile::getUrl).toArray(String[]::new);
  }

  /** Adds the roots' paths to the class path. */
  default void collectPaths(com.intellij.util.PathsList list) {
    for (VirtualFile root : getRoots()) list.add(com.intellij.util.PathUtil.toPresentableUrl(root.getUrl()));
  }
}
