/*
 * Builds the dialog's center panel by opening one remote connection, showing its root as a tree
 * whose folders are listed on demand, and releasing that connection when the dialog is disposed.
 * createCenterPanel resolves the root, installs a will-expand listener that calls loadChildren,
 * ties the OK button to getPath, and then walks to the initial path through select, which lists
 * each folder on the way with the same loadChildren. A node may have children when its file type
 * can hold children, and is a leaf otherwise. If the connection or root fails, the panel is only a
 * label with the error text, and the tree keeps its empty model.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A server's files as a tree, opened over a connection to the server, to choose a path on it (a folder only, where
 * asked). The tree opens at the initial path; each folder is listed when it is first expanded.
 */
public class ServerBrowserDialog extends DialogWrapper {
  private static final Logger LOG = Logger.getInstance(ServerBrowserDialog.class);

  private final Deployable myServer;
  private final String myTitle;
  private final boolean myFoldersOnly;
  private final FileTransferConfig.Origin myOrigin;
  private final WebServerConfig.RemotePath myInitialPath;
  private final ConnectionOwner myOwner;
  /**
   * The model starts with no root; createCenterPanel sets one only once the connection and its
   * root are resolved.
   */
  private final JTree myTree = new JTree(new DefaultTreeModel(null));
  /**
   * Set in createCenterPanel and released in dispose; it stays null if opening the connection
   * threw.
   */
  private RemoteConnection myConnection;

  public ServerBrowserDialog(@NotNull Project project, @NotNull Deployable server, @NotNull String title, boolean foldersOnly,
                             @NotNull FileTransferConfig.Origin origin, @Nullable WebServerConfig.RemotePath initialPath) {
    super(project, true);
    myServer = server;
    myTitle = title;
    myFoldersOnly = foldersOnly;
    myOrigin = origin;
    myInitialPath = initialPath;
    myOwner = ConnectionOwnerFactory.createConnectionOwner(project);
    setTitle(title);
    // Every field is assigned before init, because init builds the center panel, which reads them.
    init();
  }

  public ServerBrowserDialog(@NotNull Component parent, @NotNull Deployable server, @NotNull String title, boolean foldersOnly,
                             @NotNull FileTransferConfig.Origin origin, @Nullable WebServerConfig.RemotePath initialPath) {
    super(parent, true);
    myServer = server;
    myTitle = title;
    myFoldersOnly = foldersOnly;
    myOrigin = origin;
    myInitialPath = initialPath;
    myOwner = ConnectionOwnerFactory.createConnectionOwner(null, parent);
    setTitle(title);
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      myConnection = RemoteConnectionManager.getInstance().openConnection(myOwner, myTitle, myServer, myOrigin, null, null);
      // If resolveRoot throws, myConnection is already set, so dispose still releases it.
      DefaultMutableTreeNode root = node(myConnection.resolveRoot());
      ((DefaultTreeModel)myTree.getModel()).setRoot(root);
    }
    catch (FileSystemException e) {
      LOG.info(e);
      // The error replaces the whole panel, so no tree, listener or selection is set up.
      return new JLabel(PublishUtils.getMessage(e, false));
    }
    myTree.addTreeWillExpandListener(new TreeWillExpandListener() {
      @Override
      public void treeWillExpand(TreeExpansionEvent event) {
        // Children are listed before the node opens, so it expands onto them; loadChildren skips a
        // node already filled.
        loadChildren((DefaultMutableTreeNode)event.getPath().getLastPathComponent());
      }

      @Override
      public void treeWillCollapse(TreeExpansionEvent event) {
      }
    });
    // OK follows getPath, so a file chosen in a folders-only dialog leaves OK disabled.
    myTree.addTreeSelectionListener(e -> setOKActionEnabled(getPath() != null));
    if (myInitialPath != null && myInitialPath.path != null) {
      // This runs last, once the root and the expand listener are in place, because select lists
      // folders through loadChildren.
      select(myInitialPath.path);
    }
    return new JScrollPane(myTree);
  }

  private static DefaultMutableTreeNode node(@NotNull FileObject file) throws FileSystemException {
    // Only the file type decides this, so a folder that turns out empty still shows as expandable.
    boolean folder = file.getType().hasChildren();
    return new DefaultMutableTreeNode(file, folder) {
      @Override
      public String toString() {
        // The root shows its full path and every other node its own name, e.g. "/var/www" shows as
        // "/var/www" at the root but as "www" beneath "/var".
        return getParent() == null ? file.getName().getPath() : file.getName().getBaseName();
      }
    };
  }

  /** Lists a folder's items (folders first, by name), once. */
  private void loadChildren(@NotNull DefaultMutableTreeNode node) {
    // An empty folder has zero children, so it is listed again on each expansion; so is a folder
    // whose listing failed.
    if (node.getChildCount() > 0 || !node.getAllowsChildren()) return;
    FileObject folder = (FileObject)node.getUserObject();
    try {
      FileObject[] children = folder.getChildren();
      // False sorts before true, so folders come first, then names by case-sensitive string order:
      // folder "b", file "A.txt" and folder "a" come out as "a", "b", "A.txt".
      Arrays.sort(children, Comparator.comparing((FileObject f) -> !isFolder(f)).thenComparing(f -> f.getName().getBaseName()));
      for (FileObject child : children) {
        if (myFoldersOnly && !isFolder(child)) continue;
        node.add(node(child));
      }
      ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(node);
    }
    catch (FileSystemException e) {
      // A listing error leaves the node without children and is only logged.
      LOG.info(e);
    }
  }

  private static boolean isFolder(@NotNull FileObject file) {
    try {
      return file.getType() == FileType.FOLDER || file.getType() == FileType.FILE_OR_FOLDER;
    }
    catch (FileSystemException e) {
      // A file whose type cannot be read counts as a file, so a folders-only tree hides it.
      return false;
    }
  }

  /** Opens the tree down to the path, as far as it exists, and selects the last item found. */
  private void select(@NotNull String path) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)myTree.getModel().getRoot();
    // Parts are matched from the root's children downward; empty parts from leading, trailing or
    // doubled slashes are skipped, so "/var//www/" walks "var", then "www".
    for (String part : path.split("/")) {
      if (part.isEmpty()) continue;
      loadChildren(node);
      DefaultMutableTreeNode next = null;
      for (int i = 0; i < node.getChildCount(); i++) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
        // There is no break, so if two children share a name the later one wins.
        if (((FileObject)child.getUserObject()).getName().getBaseName().equals(part)) next = child;
      }
      // The walk stops at the first missing part and keeps the deepest node found: for
      // "/var/www/missing" the "www" node is selected.
      if (next == null) break;
      node = next;
    }
    TreePath treePath = new TreePath(node.getPath());
    // The parent is expanded so the node shows without being opened itself; for the root, which
    // has no parent, the root is expanded.
    myTree.expandPath(treePath.getParentPath() != null ? treePath.getParentPath() : treePath);
    myTree.setSelectionPath(treePath);
  }

  /** The chosen item's path on the server, or null where nothing (or a file, when folders are asked for) is chosen. */
  public @Nullable WebServerConfig.RemotePath getPath() {
    TreePath selection = myTree.getSelectionPath();
    if (selection == null) return null;
    FileObject file = (FileObject)((DefaultMutableTreeNode)selection.getLastPathComponent()).getUserObject();
    if (myFoldersOnly && !isFolder(file)) return null;
    // The file's full path within the connection's file system, not the name shown in the tree.
    return new WebServerConfig.RemotePath(file.getName().getPath());
  }

  @Override
  protected void dispose() {
    if (myConnection != null) {
      myConnection.release();
      // Clearing the field means a second dispose call releases nothing.
      myConnection = null;
    }
    super.dispose();
  }
}
