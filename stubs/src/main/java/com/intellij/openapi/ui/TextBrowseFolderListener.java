// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;

public class TextBrowseFolderListener {
  public TextBrowseFolderListener(FileChooserDescriptor descriptor) {
  }

  public TextBrowseFolderListener(FileChooserDescriptor descriptor, com.intellij.openapi.project.Project project) {
    this(descriptor);
  }

  /** Puts the chosen file's path into the field. */
  protected void onFileChosen(com.intellij.openapi.vfs.VirtualFile chosenFile) {
  }
}
