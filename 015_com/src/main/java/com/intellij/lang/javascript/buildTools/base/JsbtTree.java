/*
 * A Swing tree that also answers data requests. It supplies the project, and the build files of
 * those selected nodes whose user objects are file structures, reading the selection from its
 * view. The static helpers read a node's user object as a given type and list the selected nodes
 * by row.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The tree of a {@link JsbtTaskTreeView}: it gives the actions the project and the selected build files. */
public final class JsbtTree extends Tree implements DataProvider {
  private final Project myProject;
  private final JsbtTaskTreeView myView;

  public JsbtTree(@NotNull Project project, @NotNull DefaultTreeModel model, @NotNull JsbtTaskTreeView view) {
    super(model);
    myProject = project;
    myView = view;
  }

  @Override
  public @Nullable Object getData(@NotNull String dataId) {
    if (CommonDataKeys.PROJECT.is(dataId)) return myProject;
    if (CommonDataKeys.VIRTUAL_FILE_ARRAY.is(dataId)) {
      List<VirtualFile> files = ContainerUtil.mapNotNull(myView.getSelectedNodes(), node -> {
        JsbtFileStructure structure = getUserObject(node, JsbtFileStructure.class);
        return structure != null ? structure.getBuildfile() : null;
      });
      // A selection with no build files gives null rather than an empty array, so the key reads as
      // absent to whoever asks.
      return files.isEmpty() ? null : files.toArray(VirtualFile.EMPTY_ARRAY);
    }
    return null;
  }

  public static <T> @Nullable T getUserObject(@Nullable DefaultMutableTreeNode node, @NotNull Class<T> type) {
    // tryCast yields null where the user object is not of the asked type, so callers can probe a
    // node for each kind they handle.
    return node != null ? ObjectUtils.tryCast(node.getUserObject(), type) : null;
  }

  public static @Nullable DefaultMutableTreeNode toNode(@Nullable TreePath path) {
    return path != null ? ObjectUtils.tryCast(path.getLastPathComponent(), DefaultMutableTreeNode.class) : null;
  }

  /** The selected nodes, in the order of their rows. */
  public static @NotNull List<DefaultMutableTreeNode> getSelectedNodes(@NotNull Tree tree) {
    List<DefaultMutableTreeNode> nodes = new ArrayList<>();
    int[] rows = tree.getSelectionRows();
    if (rows == null) return nodes;
    // Sorting puts the nodes in row order, whatever order getSelectionRows returns them in; rows
    // {5, 2} give the node at row 2 first.
    java.util.Arrays.sort(rows);
    for (int row : rows) {
      DefaultMutableTreeNode node = toNode(tree.getPathForRow(row));
      if (node != null) nodes.add(node);
    }
    return nodes;
  }
}
