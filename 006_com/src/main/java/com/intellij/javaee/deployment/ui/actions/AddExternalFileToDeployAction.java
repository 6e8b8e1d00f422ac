/*
 * Lets the user pick files, and optionally directories, from disk, and adds each pick to the panel
 * as an external-file deployment source. The file chooser descriptor is customized so the
 * provider's file filter decides which files are shown and which can be selected. The provider's
 * directory flag decides whether folders can be selected. Each chosen virtual file is converted to
 * a java.io file, both for filtering and for creating the source.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.ExternalFileDeploymentProvider;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PlatformIcons;

import java.io.FileFilter;

import org.jetbrains.annotations.NotNull;

public class AddExternalFileToDeployAction extends AnAction {

  private final DeploymentSettingsPanel myPanel;
  private final ExternalFileDeploymentProvider myExternalFileDeploymentProvider;

  public AddExternalFileToDeployAction(@NotNull DeploymentSettingsPanel panel, @NotNull ExternalFileDeploymentProvider externalFileDeploymentProvider) {
    super("External Source...", null, PlatformIcons.JAR_ICON);
    myPanel = panel;
    myExternalFileDeploymentProvider = externalFileDeploymentProvider;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    final FileFilter fileFilter = myExternalFileDeploymentProvider.getDeployableFileFilter();
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, true, true, true, false, true) {
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        if (!super.isFileVisible(file, showHiddenFiles)) return false;
        // Directories stay visible even when they cannot be selected, so the user can still
        // navigate into them.
        if (file.isDirectory()) {
          return true;
        }
        return fileFilter.accept(VfsUtilCore.virtualToIoFile(file));
      }

      @Override
      public boolean isFileSelectable(VirtualFile file) {
        if (!super.isFileSelectable(file)) return false;
        if (file.isDirectory()) {
          // A directory can be selected only if the provider allows directories; the file filter
          // is never applied to directories.
          return myExternalFileDeploymentProvider.isDirectoriesAllowed();
        }
        return fileFilter.accept(VfsUtilCore.virtualToIoFile(file));
      }
    };
    // For example, with directories allowed the title reads "Select files or directories to
    // deploy".
    descriptor.setTitle("Select files " + (myExternalFileDeploymentProvider.isDirectoriesAllowed() ? "or directories " : "") + "to deploy");
    // If the dialog returns no files, the loop adds nothing to the panel.
    VirtualFile[] files = FileChooser.chooseFiles(descriptor, myPanel.getProject(), null);
    final JavaeeDeploymentUtil deploymentUtil = JavaeeDeploymentUtil.getInstance();
    for (VirtualFile file : files) {
      myPanel.addDeploymentModel(deploymentUtil.createExternalFileDeploymentSource(VfsUtilCore.virtualToIoFile(file)));
    }
  }
}
