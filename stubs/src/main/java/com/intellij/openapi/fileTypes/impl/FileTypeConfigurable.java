// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.Configurable;

/** The settings page of file types and the names and extensions they are found by. */
public class FileTypeConfigurable implements Configurable {
  private FileType mySelected;

  /** Shows the file type as the selected one. */
  public void selectFileType(FileType fileType) {
    mySelected = fileType;
  }

  public FileType getSelectedFileType() {
    return mySelected;
  }
}
