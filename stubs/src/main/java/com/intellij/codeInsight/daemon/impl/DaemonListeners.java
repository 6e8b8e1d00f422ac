// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

public class DaemonListeners {
  /** Whether the file may be changed without asking the user: a file that can be written. */
  public static boolean canChangeFileSilently(com.intellij.psi.PsiFileSystemItem file) {
    return file != null && file.isWritable();
  }
}
