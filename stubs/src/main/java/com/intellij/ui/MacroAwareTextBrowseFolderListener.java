// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextBrowseFolderListener;

/** Browses for a folder from a text field whose text may hold path macros. */
public class MacroAwareTextBrowseFolderListener extends TextBrowseFolderListener {
  public MacroAwareTextBrowseFolderListener(FileChooserDescriptor descriptor, Project project) {
    super(descriptor, project);
  }
}
