// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface ContentIterator {
  boolean processFile(VirtualFile fileOrDir);
}
