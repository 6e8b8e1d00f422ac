// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;

public class TextBrowseFolderListener {
  public TextBrowseFolderListener(FileChooserDescriptor descriptor) {
  }
}
