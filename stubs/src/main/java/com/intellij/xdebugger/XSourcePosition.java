// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

/** A place in a file: its line (from 0) and offset. */
public interface XSourcePosition {
  default int getLine() {
    return 0;
  }

  default int getOffset() {
    return 0;
  }

  default VirtualFile getFile() {
    return null;
  }
}
