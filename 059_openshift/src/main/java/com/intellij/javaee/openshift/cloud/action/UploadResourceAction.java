/*
 * Uploads a JSON resource descriptor to an OpenShift 3 server, from a server node or one of its
 * deployment nodes. Running the action saves all open documents and hands the work to a
 * per-invocation Case. Case offers a popup listing previously downloaded files that still exist,
 * plus a "Create..." entry that opens a file chooser; with no such files it opens the chooser
 * directly. The chosen file's text is read once the server connection is established and passed to
 * uploadDescriptor.
 */
package com.intellij.javaee.openshift.cloud.action;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.cloud.DownloadedResourceManager;
import com.intellij.javaee.openshift.cloud.OS3CloudConfiguration;
import com.intellij.javaee.openshift.cloud.OS3ServerRuntimeInstance;
import com.intellij.javaee.openshift.cloud.OS3Util;
import com.intellij.javaee.openshift.cloud.OSBundle;
import com.intellij.javaee.openshift.cloud.view.OS3TreeStructure;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowContent;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeNode;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeStructure;
import com.intellij.remoteServer.impl.runtime.ui.tree.actions.ServersTreeAction;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerConnectionManager;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UploadResourceAction extends ServersTreeAction<ServersTreeNode> {
  private static final Logger LOG = Logger.getInstance(UploadResourceAction.class);

  public UploadResourceAction() {
    super(OSBundle.getText("OS3.action.uploadResource.title"),
          OSBundle.getText("OS3.action.uploadResource.description"),
          AllIcons.Actions.MoveUp);
  }

  @Override
  protected Class<ServersTreeNode> getTargetNodeClass() {
    // Targets any tree node; isVisible4 narrows it to server and deployment nodes of OS3 servers.
    return ServersTreeNode.class;
  }

  @Override
  protected boolean isVisible4(ServersTreeNode node) {
    if (!super.isVisible4(node)) {
      return false;
    }

    RemoteServer<?> server = getServer(node);
    if (server == null) {
      // Nodes that are neither server nor deployment nodes hide the action.
      return false;
    }

    return ObjectUtils.tryCast(server.getConfiguration(), OS3CloudConfiguration.class) != null;
  }

  @Nullable
  private RemoteServer<?> getServer(ServersTreeNode node) {
    // A server node is used directly, and a deployment node is mapped to its parent server node;
    // any other node type yields null.
    ServersTreeStructure.RemoteServerNode server = ObjectUtils.tryCast(node, ServersTreeStructure.RemoteServerNode.class);
    if (server == null) {
      OS3TreeStructure.OS3DeploymentNode deployment = ObjectUtils.tryCast(node, OS3TreeStructure.OS3DeploymentNode.class);
      if (deployment == null) {
        return null;
      }
      server = deployment.getServerNode();
    }
    return server.getServer();
  }

  @Override
  protected void doActionPerformed(@NotNull ServersToolWindowContent content, @NotNull AnActionEvent e, ServersTreeNode node) {
    // Flushes unsaved editor changes to disk first, for example edits to an opened downloaded
    // descriptor, so loadText reads the current content.
    FileDocumentManager.getInstance().saveAllDocuments();

    new Case(content.getProject(), getServer(node), e.getDataContext()).perform();
  }

  /**
   * Holds the project, server and data context of one invocation so the popup and chooser
   * callbacks can reach them after doActionPerformed returns.
   */
  private static class Case {

    private final Project myProject;
    private final RemoteServer<?> myServer;
    private final DataContext myContext;

    Case(Project project, RemoteServer<?> server, DataContext dataContext) {
      myProject = project;
      myServer = server;
      myContext = dataContext;
    }

    public void perform() {
      // findFileByPath returns null for paths that no longer exist, and mapNotNull drops those, so
      // stale entries never reach the popup.
      List<VirtualFile> files = ContainerUtil.mapNotNull(DownloadedResourceManager.getInstance(myProject).getPaths(),
                                                         path -> LocalFileSystem.getInstance().findFileByPath(path));
      if (files.isEmpty()) {
        chooseAndUpload();
      }
      else {
        ListPopup popup = createPopup(files);
        // The data context supplies the position, such as the tree selection the action was run
        // from.
        popup.showInBestPositionFor(myContext);
      }
    }

    private void chooseAndUpload() {
      FileChooserDescriptor chooserDescriptor = FileChooserDescriptorFactory.createSingleFileDescriptor(DownloadResourceAction.JSON_EXTENSION);
      FileChooserDialog fileChooser = FileChooserFactory.getInstance().createFileChooser(chooserDescriptor, myProject, null);
      // If the chooser is cancelled, the returned array is empty, getFirstElement gives null, and
      // nothing is uploaded.
      VirtualFile file = ArrayUtil.getFirstElement(fileChooser.choose(myProject, new VirtualFile[]{}));
      if (file == null) {
        return;
      }
      upload(file);
    }

    public void upload(VirtualFile file) {
      // With no connection registered for the server, the upload is skipped.
      ServerConnection<?> connection = ServerConnectionManager.getInstance().getConnection(myServer);
      if (connection == null) {
        return;
      }
      connection.connectIfNeeded(new ServerConnector.ConnectionCallback() {
        @Override
        public void connected(@NotNull final ServerRuntimeInstance serverRuntimeInstance) {
          try {
            // The file is read inside the connected callback, only after a connection exists. A
            // read failure is logged at info level and nothing is uploaded.
            String descriptor = VfsUtilCore.loadText(file);
            ((OS3ServerRuntimeInstance)serverRuntimeInstance).uploadDescriptor(descriptor);
          }
          catch (IOException e) {
            LOG.info(e);
          }
        }

        @Override
        public void errorOccurred(@NotNull String errorMessage) {

        }
      });
    }

    /**
     * Builds a list whose first item is null, shown as "Create...", followed by the remembered
     * files; for example, files [a.json, b.json] become items [null, a.json, b.json].
     */
    public ListPopup createPopup(List<VirtualFile> files) {
      List<VirtualFile> items = new ArrayList<>();
      // null entry lets the user pick another file
      items.add(null);
      items.addAll(files);
      return JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<VirtualFile>("Upload resource descriptor", items) {

        @Override
        public Icon getIconFor(VirtualFile value) {
          return null;
        }

        @NotNull
        @Override
        public String getTextFor(VirtualFile value) {
          // Files are labelled by their path relative to the project; when assertions are enabled,
          // a null result fails the assert below.
          String path = value != null ? OS3Util.getRelativeToProjectPath(myProject, VfsUtilCore.virtualToIoFile(value)) : "Create...";
          assert path != null;
          return path;
        }

        @Override
        public PopupStep onChosen(VirtualFile selectedValue, boolean finalChoice) {
          // doFinalStep runs the choice after the popup has closed, so the file chooser or the
          // upload does not start while the popup is still showing.
          return doFinalStep(() -> {
            if (selectedValue == null) {
              chooseAndUpload();
            }
            else {
              upload(selectedValue);
            }
          });
        }
      });
    }
  }
}
