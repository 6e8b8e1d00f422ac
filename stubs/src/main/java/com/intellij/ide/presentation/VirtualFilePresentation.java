// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.presentation;

/** How a file is shown: the icon of its file type. */
public final class VirtualFilePresentation {
  public static javax.swing.Icon getIcon(com.intellij.openapi.vfs.VirtualFile file) {
    return file.getFileType().getIcon();
  }
}
