/*
 * Lets a text field's browse button choose a server's mounted or local folder: the chooser follows
 * the given descriptor, uses the project when one is given, and the choice goes to the base
 * class's handling unchanged.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Chooses the mounted or local folder of a server. */
public class BrowseMountedFolderActionListener extends TextBrowseFolderListener {
  public BrowseMountedFolderActionListener(@NotNull FileChooserDescriptor descriptor, @Nullable Project project) {
    super(descriptor, project);
  }

  @Override
  protected void onFileChosen(@NotNull VirtualFile chosenFile) {
    super.onFileChosen(chosenFile);
  }
}
