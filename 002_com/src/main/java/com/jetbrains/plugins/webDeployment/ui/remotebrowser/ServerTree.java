/*
 * Shows a remote server's items in a Swing tree and exposes them to IDE actions through getData.
 * Some keys are answered whenever asked: the selection as tree nodes or file objects, the tree
 * itself, the server, the open connection and the publish config. When a server and a live,
 * non-default project are both set, selected remote files are also mapped to local virtual files
 * for navigation and select-in, and delete, cut, copy and paste providers are supplied. Each
 * ServerTreeNode is held as the user object of a DefaultMutableTreeNode, and getServerTreeNode
 * unwraps it.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

import com.intellij.ide.CopyPasteSupport;
import com.intellij.ide.FileSelectInContext;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.dnd.DnDManager;
import com.intellij.ide.projectView.impl.ProjectViewTree;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.ui.SimpleTextAttributes;
import com.jetbrains.plugins.webDeployment.actions.WebDeploymentDataKeys;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd.MoveCopyPasteSupport;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd.MyDnDSource;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd.MyDnDTarget;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServerTree extends ProjectViewTree implements DataProvider {
  /**
   * One instance serves cut, copy and paste, so all three providers come from the same support
   * object on every getData call.
   */
  private final CopyPasteSupport myCopyPasteSupport = new MoveCopyPasteSupport();

  /**
   * May be null or replaced through setServer, and getData only answers the project-dependent keys
   * while it is set.
   */
  private Deployable myServer;
  @Nullable private final Project myProject;
  /**
   * When set, this config is returned for PUBLISH_CONFIG instead of the project's own instance.
   */
  @Nullable private PublishConfig myConfig;

  public ServerTree(@Nullable final Project project, @Nullable final Deployable server, final ServerTreeNode root) {
    // The root ServerTreeNode becomes the user object of the model root, which the
    // REMOTE_CONNECTION lookup in getData reads back.
    super(new DefaultTreeModel(new DefaultMutableTreeNode(root)));

    myProject = project;

    myServer = server;

    // Drag and drop is registered only here, after myProject is assigned because enableDnD checks
    // it; a later setServer does not re-register anything.
    enableDnD();
  }

  public void setServer(@Nullable final Deployable server) {
    myServer = server;
  }

  public void setConfig(final PublishConfig config) {
    myConfig = config;
  }

  /**
   * Returns null both when nothing is selected and when the selected element is not a
   * DefaultMutableTreeNode.
   */
  public DefaultMutableTreeNode getSelectedNode() {
    final TreePath path = getSelectionPath();
    if (path == null) {
      return null;
    }

    final Object lastPathComponent = path.getLastPathComponent();
    if (!(lastPathComponent instanceof DefaultMutableTreeNode)) {
      return null;
    }

    return (DefaultMutableTreeNode)lastPathComponent;
  }

  @Override
  public Color getFileColorFor(Object object) {
    // A ServerTreeNode with name attributes is coloured with their background colour; anything
    // else falls back to the inherited colour.
    if (object instanceof ServerTreeNode) {
      final SimpleTextAttributes attr = ((ServerTreeNode)object).getNameAttributes();

      if (attr != null) return attr.getBgColor();
    }
    return super.getFileColorFor(object);
  }

  @Nullable
  public Object getData(@NotNull @NonNls final String dataId) {
    if (WebDeploymentDataKeys.REMOTE_ITEMS.is(dataId)) {
      return getSelectedFileObjects();
    } else if (WebDeploymentDataKeys.SERVER_TREE.is(dataId)) {
      return this;
    } else if (WebDeploymentDataKeys.DEPLOYABLE.is(dataId)) {
      return myServer;
    } else if (WebDeploymentDataKeys.SERVER_NODES.is(dataId)) {
      return getSelectedNodes();
    } else if (WebDeploymentDataKeys.REMOTE_CONNECTION.is(dataId)) {
      // The cast expects the root user object to be the ServerTreeNode set in the constructor; a
      // null user object yields null.
      final ServerTreeNode rootNode = (ServerTreeNode)((DefaultMutableTreeNode)getModel().getRoot()).getUserObject();
      if (rootNode == null) {
        return null;
      }

      return rootNode.getOpenRemoteConnection();
    } else if (WebDeploymentDataKeys.PUBLISH_CONFIG.is(dataId)) {
      // If neither branch applies, control falls to the checks below, which do not match
      // PUBLISH_CONFIG, so null is returned.
      if (myConfig != null) {
        return myConfig;
      } else if (myProject != null && !myProject.isDisposed() && !myProject.isDefault()) {
        return PublishConfig.getInstance(myProject);
      }
    }

    // These keys need a server and a usable project because getMappedLocalItems asserts a server
    // and looks up the project's PublishConfig.
    if (myServer != null && myProject != null && !myProject.isDisposed() && !myProject.isDefault()) {
      if (CommonDataKeys.NAVIGATABLE_ARRAY.is(dataId)) {
        final Collection<Navigatable> result = new ArrayList<Navigatable>();
        // The navigation keys pass false as ignoreExcludedPaths, while MAPPED_LOCAL_ITEMS and
        // select-in pass true.
        for (final VirtualFile vFile : getMappedLocalItems(false)) {
          result.add(new OpenFileDescriptor(myProject, vFile));
        }

        return result.toArray(new Navigatable[0]);
      } else if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
        final VirtualFile[] files = getMappedLocalItems(false);

        // Only the first mapped file is navigated to; if no selected item maps to an existing
        // local file, null is returned.
        return files.length > 0 ? new OpenFileDescriptor(myProject, files[0]) : null;
      } else if (WebDeploymentDataKeys.MAPPED_LOCAL_ITEMS.is(dataId)) {
        return getMappedLocalItems(true);
      } else if (SelectInContext.DATA_KEY.is(dataId)) {
        final VirtualFile[] files = getMappedLocalItems(true);

        return files.length > 0 ? new FileSelectInContext(myProject, files[0], null) : null;
      } else if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
        return new ServerItemsDeleteProvider();
      } else if (PlatformDataKeys.CUT_PROVIDER.is(dataId)) {
        return myCopyPasteSupport.getCutProvider();
      } else if (PlatformDataKeys.COPY_PROVIDER.is(dataId)) {
        return myCopyPasteSupport.getCopyProvider();
      } else if (PlatformDataKeys.PASTE_PROVIDER.is(dataId)) {
        return myCopyPasteSupport.getPasteProvider();
      }
    }

    return null;
  }

  public ServerTreeNode[] getSelectedNodes() {
    final List<ServerTreeNode> result = new ArrayList<ServerTreeNode>();

    // A null selection gives an empty array, and nodes whose user object is not a ServerTreeNode
    // are skipped, so the result can be shorter than the selection.
    final TreePath[] treePaths = getSelectionModel().getSelectionPaths();
    if (treePaths == null) {
      return new ServerTreeNode[0];
    }

    for (final TreePath treePath : treePaths) {
      final ServerTreeNode serverTreeNode = getServerTreeNode(treePath);
      if (serverTreeNode != null) {
        result.add(serverTreeNode);
      }
    }

    return result.toArray(new ServerTreeNode[0]);
  }

  @Nullable
  public static ServerTreeNode getServerTreeNode(final TreePath treePath) {
      final Object o = ((DefaultMutableTreeNode)treePath.getLastPathComponent()).getUserObject();

      return o instanceof ServerTreeNode ? (ServerTreeNode)o : null;
  }

  private FileObject[] getSelectedFileObjects() {
    final List<FileObject> result = new ArrayList<FileObject>();

    // Nodes without a file object are dropped, so indexes here need not match getSelectedNodes.
    for (@NotNull final ServerTreeNode node : getSelectedNodes()) {
      final FileObject fileObject = node.getFileObject();

      if (fileObject == null) {
        continue;
      }

      result.add(fileObject);
    }

    return result.toArray(new FileObject[0]);
  }

  private VirtualFile[] getMappedLocalItems(final boolean ignoreExcludedPaths) {
    // Reached from getData only after myServer was checked for null.
    assert myServer != null;

    final List<VirtualFile> result = new ArrayList<VirtualFile>();

    for (final FileObject deployedItem : getSelectedFileObjects()) {
      // Only the mapping from the returned pair is used; items with no mapping are skipped.
      final DeploymentPathMapping mapping = PublishConfig.getInstance(myProject).
        getNearestMappingDeploy2Local(deployedItem, false, myServer, ignoreExcludedPaths).first;

      if (mapping == null) {
        continue;
      }

      final String localPath = mapping.mapToLocalPath(deployedItem.getName(), myServer);

      // A local path that doesn't resolve to an existing virtual file is left out, so for example
      // three selected items with one missing locally give two files.
      final VirtualFile vFile = LocalFileSystem.getInstance().findFileByPath(localPath);

      if (vFile != null) {
        result.add(vFile);
      }
    }

    return VfsUtilCore.toVirtualFileArray(result);
  }

  public Project getProject() {
    return myProject;
  }

  public Deployable getServer() {
    return myServer;
  }

  private void enableDnD() {
    // Registration is skipped in headless mode and for a null or default project, leaving the tree
    // without drag and drop support.
    if (!ApplicationManager.getApplication().isHeadlessEnvironment() && myProject != null && !myProject.isDefault()) {
      DnDManager.getInstance().registerTarget(new MyDnDTarget(this), this);
      DnDManager.getInstance().registerSource(new MyDnDSource(this), this);
    }
  }
}
