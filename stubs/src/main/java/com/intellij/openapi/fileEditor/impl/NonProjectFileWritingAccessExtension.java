// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;

/** Lets files outside the project be edited without asking. */
public interface NonProjectFileWritingAccessExtension {
  default boolean isWritable(VirtualFile file) {
    return false;
  }
}
