package com.jetbrains.plugins.webDeployment.remoteEdit;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.actions.WebDeploymentDataKeys;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the file selected in the server browser in an editor: its content is read from the server, and what is saved in
 * the editor can be uploaded back.
 */
public class EditRemoteFileAction extends AnAction implements DumbAware {
  public EditRemoteFileAction() {
    super(WDBundle.messagePointer("edit.remote.file.action.text"), WDBundle.messagePointer("edit.remote.file.action.description"), null);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(getNode(e) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    ServerTreeNode node = getNode(e);
    if (node == null) return;
    Deployable server = e.getData(WebDeploymentDataKeys.DEPLOYABLE);
    new EditRemoteFileTask(true, e.getProject(), server, node.getFileObject(), node.getPath(), node.getOpenRemoteConnection(),
                           server.getName()).queue();
  }

  /** The one file (not folder) selected in the server browser, with its server and a project. */
  private static ServerTreeNode getNode(@NotNull AnActionEvent e) {
    ServerTreeNode[] nodes = e.getData(WebDeploymentDataKeys.SERVER_NODES);
    if (e.getProject() == null || e.getData(WebDeploymentDataKeys.DEPLOYABLE) == null || nodes == null || nodes.length != 1) return null;
    return nodes[0].isDirectory() ? null : nodes[0];
  }

  /** Whether the file's name has a known file type; if not, the user is told that it cannot be opened. */
  static boolean ensureFileTypeKnown(@NotNull Project project, @NotNull String fileName) {
    if (FileTypeRegistry.getInstance().getFileTypeByFileName(fileName) != UnknownFileType.INSTANCE) return true;
    Messages.showInfoMessage(project, WDBundle.message("remote.edit.unknown.file.type", fileName), WDBundle.message("remote.edit.message.title"));
    return false;
  }
}
