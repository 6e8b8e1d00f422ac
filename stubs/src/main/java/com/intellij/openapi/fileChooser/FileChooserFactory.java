// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;

import java.awt.Component;

public class FileChooserFactory {
  /**
   * A new factory is made on each call, where the platform returns its single application service.
   */
  public static FileChooserFactory getInstance() {
    return new FileChooserFactory();
  }

  /** Completion of paths in the field (the stand-in host completes none). */
  public void installFileCompletion(javax.swing.JTextField field, FileChooserDescriptor descriptor, boolean showHidden,
                                    com.intellij.openapi.Disposable parent) {
  }

  public FileSaverDialog createSaveFileDialog(FileSaverDescriptor descriptor, Project project) {
    return new FileSaverDialog() {};
  }

  public FileSaverDialog createSaveFileDialog(FileSaverDescriptor descriptor, Component parent) {
    return new FileSaverDialog() {};
  }

  public FileChooserDialog createFileChooser(FileChooserDescriptor descriptor, Project project, Component parent) {
    return new FileChooserDialog() {};
  }

  public PathChooserDialog createPathChooser(FileChooserDescriptor descriptor, Project project, Component parent) {
    return new PathChooserDialog() {};
  }
}
