// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.options;

import com.intellij.openapi.vfs.VirtualFile;

/** Files and folders excluded from a build step (the stand-in's settings exclude none). */
public class ExcludesConfiguration {
  public boolean isExcluded(VirtualFile file) {
    return false;
  }
}
