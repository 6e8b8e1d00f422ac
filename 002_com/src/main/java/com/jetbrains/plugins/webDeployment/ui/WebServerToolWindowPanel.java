/*
 * Shows one server's tree and selects a path in it. selectInServerByName resolves a name through
 * GroupedServersConfigManager, showServer builds a ServerTree only when a server with a different
 * id is asked for, and selectPath then finds or adds a node for each path part below the root and
 * selects the last one. myTree is null until the first server is shown, and getTree returns it as
 * it stands.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBScrollPane;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;

/**
 * The server browser tool window's view: the tree of one server, from its root folder. Selecting a path in it shows the
 * folders down to that path.
 */
public class WebServerToolWindowPanel extends JPanel {
  /**
   * Replaced whenever a server with another id is shown; until then it is null.
   */
  private ServerTree myTree;

  public WebServerToolWindowPanel() {
    super(new BorderLayout());
  }

  public @Nullable ServerTree getTree() {
    return myTree;
  }

  /** Shows the named server (a group's first server for a group) and selects the path in it. */
  public void selectInServerByName(@NotNull Project project, @NotNull String serverName, @NotNull WebServerConfig.RemotePath path) {
    Pair<WebServerGroupingWrap, WebServerConfig> found = GroupedServersConfigManager.getInstance(project).findByName(serverName);
    // An unknown name does nothing.
    if (found == null) return;
    WebServerConfig server = found.second;
    if (server == null) {
      if (found.first == null || found.first.getServers().isEmpty()) return;
      // A name that matches a group uses its first server; an empty group does nothing.
      server = found.first.getServers().get(0);
    }
    Deployable deployable = Deployable.create(server, project);
    DefaultMutableTreeNode root = showServer(project, deployable);
    selectPath(root, deployable, path);
  }

  private @NotNull DefaultMutableTreeNode showServer(@NotNull Project project, @NotNull Deployable server) {
    // The same server keeps its tree, with whatever it has already listed; another id gets a new
    // tree with a fresh root node.
    if (myTree == null || myTree.getServer() == null || !server.getId().equals(myTree.getServer().getId())) {
      myTree = new ServerTree(project, server, new ServerTreeNode(server.getRootPath(), true, true, null, null, null));
      removeAll();
      add(new JBScrollPane(myTree), BorderLayout.CENTER);
      // The panel's content changed after layout, so it is laid out again.
      revalidate();
    }
    return (DefaultMutableTreeNode)myTree.getModel().getRoot();
  }

  /** The folders from the root down to the path get their nodes (where not listed yet), and the path's node is selected. */
  private void selectPath(@NotNull DefaultMutableTreeNode root, @NotNull Deployable server, @NotNull WebServerConfig.RemotePath path) {
    String rootPath = ((ServerTreeNode)root.getUserObject()).getPath().path;
    // The root is given one trailing slash: "/home" becomes "/home/", while "/" and an empty root
    // stay as they are.
    String prefix = rootPath.isEmpty() || rootPath.endsWith("/") ? rootPath : rootPath + "/";
    // Appending "/" lets the root itself match ("/home" becomes "/home/") and keeps "/homeX" from
    // matching "/home"; a path outside the root does nothing.
    if (!(path.path + "/").startsWith(prefix)) return;
    // The part below the root: root "/home" with path "/home/a/b" leaves "/a/b"; a path equal to
    // the root leaves "".
    String remainder = path.path.substring(Math.min(rootPath.length(), path.path.length()));
    DefaultMutableTreeNode node = root;
    String current = rootPath;
    // "/a/b" splits into "", "a", "b"; the empty part is skipped below.
    String[] names = remainder.split("/");
    for (int i = 0; i < names.length; i++) {
      if (names[i].isEmpty()) continue;
      // The full path is built part by part, so it can be matched against existing nodes:
      // "/home/a", then "/home/a/b".
      current = current.endsWith("/") ? current + names[i] : current + "/" + names[i];
      // Every part but the last is known to be a folder; the last, whose type is unknown here, is
      // made as a non-folder if it is new.
      node = child(node, current, i < names.length - 1);
    }
    ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(root);
    TreePath treePath = new TreePath(node.getPath());
    myTree.setSelectionPath(treePath);
    myTree.scrollPathToVisible(treePath);
  }

  private static @NotNull DefaultMutableTreeNode child(@NotNull DefaultMutableTreeNode parent, @NotNull String path, boolean directory) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(i);
      // An existing node is matched by its exact path string, so a path with a doubled slash does
      // not find it.
      if (child.getUserObject() instanceof ServerTreeNode && ((ServerTreeNode)child.getUserObject()).getPath().path.equals(path)) {
        return child;
      }
    }
    DefaultMutableTreeNode child =
      new DefaultMutableTreeNode(new ServerTreeNode(new WebServerConfig.RemotePath(path), directory, false, null, null, null));
    // A new node goes at the end of the parent's children, not in sorted order.
    parent.add(child);
    return child;
  }
}
