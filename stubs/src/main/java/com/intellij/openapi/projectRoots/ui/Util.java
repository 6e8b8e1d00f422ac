// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots.ui;

import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

public final class Util {
  private Util() {
  }

  /** The documentation URL the user enters; the stand-in's dialogs close as cancelled, so none. */
  public static VirtualFile showSpecifyJavadocUrlDialog(JComponent parent, String initialValue) {
    return null;
  }
}
