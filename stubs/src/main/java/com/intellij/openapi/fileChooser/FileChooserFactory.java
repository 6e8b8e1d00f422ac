// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;

import java.awt.Component;

public class FileChooserFactory {
  public static FileChooserFactory getInstance() {
    return new FileChooserFactory();
  }

  public FileSaverDialog createSaveFileDialog(FileSaverDescriptor descriptor, Project project) {
    return new FileSaverDialog() {};
  }

  public FileChooserDialog createFileChooser(FileChooserDescriptor descriptor, Project project, Component parent) {
    return new FileChooserDialog() {};
  }
}
