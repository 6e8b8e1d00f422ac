// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public class SingleRootFileViewProvider {
  public static boolean isTooLargeForContentLoading(VirtualFile file) {
    return false;
  }

  public static boolean isTooLargeForIntelligence(VirtualFile file) {
    return false;
  }
}
