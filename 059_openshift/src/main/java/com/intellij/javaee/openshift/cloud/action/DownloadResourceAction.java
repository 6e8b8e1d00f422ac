/*
 * Saves the selected deployment's resource descriptor as a JSON file chosen by the user. The path
 * is recorded in DownloadedResourceManager, and the file is opened in the editor. The recorded
 * path is what later lets UploadResourceAction offer the file for upload again.
 */
package com.intellij.javaee.openshift.cloud.action;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.cloud.DownloadedResourceManager;
import com.intellij.javaee.openshift.cloud.OS3ApplicationRuntime;
import com.intellij.javaee.openshift.cloud.OSBundle;
import com.intellij.javaee.openshift.cloud.view.OS3TreeStructure;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.fileChooser.FileSaverDialog;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowContent;

import java.io.IOException;

public class DownloadResourceAction extends ResourceActionBase {
  private static final Logger LOG = Logger.getInstance(DownloadResourceAction.class);
  /**
   * Shared with UploadResourceAction so that saving and choosing filter on the same extension.
   */
  public static final String JSON_EXTENSION = "json";


  public DownloadResourceAction() {
    super(OSBundle.getText("OS3.action.downloadResource.title"),
          OSBundle.getText("OS3.action.downloadResource.description"),
          AllIcons.Actions.MoveDown);
  }

  @Override
  protected Class<OS3TreeStructure.OS3DeploymentNode> getTargetNodeClass() {
    return OS3TreeStructure.OS3DeploymentNode.class;
  }

  @Override
  protected void doActionPerformed(ServersToolWindowContent content, OS3ApplicationRuntime<?> applicationRuntime) {
    Project project = content.getProject();
    FileSaverDescriptor saverDescriptor =
      new FileSaverDescriptor("Save Resource Descriptor",
                              "Select path to save resource descriptor",
                              JSON_EXTENSION);
    FileSaverDialog saveDialog = FileChooserFactory.getInstance().createSaveFileDialog(saverDescriptor, project);
    // The suggested name is the application name plus the extension; for example, an application
    // named web gives web.json. A null result means the user cancelled.
    VirtualFileWrapper fileWrapper = saveDialog.save(null, applicationRuntime.getApplication().getName() + "." + JSON_EXTENSION);
    if (fileWrapper == null) return;

    String descriptor = applicationRuntime.getApplication().getDescriptor();
    // Passing true creates the file if it does not exist yet; a null result means no virtual file
    // could be obtained.
    VirtualFile file = fileWrapper.getVirtualFile(true);
    if (file == null) return;

    try {
      // Writing through the VFS needs a write action. The path is recorded only after the text is
      // saved, so a failed save adds no path.
      WriteAction.runAndWait(() -> {
        VfsUtil.saveText(file, descriptor);
        DownloadedResourceManager.getInstance(project).addPath(file.getPath());
        FileEditorManager.getInstance(project).openFile(file, true);
      });
    }
    catch (IOException e) {
      // An IOException from saveText lands here and is logged as an error; nothing is recorded or
      // opened.
      LOG.error(e);
    }
  }
}
