/*
 * Captures the expanded paths under a given path of a JTree so they can be adjusted and restored
 * later. createOn collects them with TreeUtil, with appends extra paths, and updateAny rewrites
 * each entry through a replacer. requireExists separately checks that each step of a path is still
 * a child in the tree model.
 */
package com.intellij.profiler.ui.treetable;

import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.tree.TreeUtil;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public final class TreeExpandedPaths {
  private final List<TreePath> myExpandedPath;
  private final JTree myTree;

  private TreeExpandedPaths(JTree tree, TreePath path) {
    myTree = tree;
    myExpandedPath = TreeUtil.collectExpandedPaths(tree, path);
  }

  public static TreeExpandedPaths createOn(JTree tree, TreePath path) {
    return new TreeExpandedPaths(tree, path);
  }

  /**
   * Mutates this object and returns it for chaining.
   */
  public TreeExpandedPaths with(TreePath... somePaths) {
    ContainerUtil.addAll(myExpandedPath, somePaths);
    return this;
  }

  public TreeExpandedPaths updateAny(TreePathReplacer replacer) {
    for (int i = 0; i < myExpandedPath.size(); i++) {
      TreePath oldPath = myExpandedPath.get(i);
      TreePath newPath = replacer.replace(oldPath);
      // Compared by identity: a replacer keeps an entry by returning the same instance.
      if (oldPath != newPath) {
        myExpandedPath.set(i, newPath);
      }
    }
    return this;
  }

  public List<TreePath> getPaths() {
    // Returns the internal list, so changes through either side are shared.
    return myExpandedPath;
  }

  public int getSize() {
    return myExpandedPath.size();
  }

  public static TreePath requireExists(JTree tree, TreePath path) {
    Object[] path1 = path.getPath();
    // Checks each parent-child pair; a single-element path passes unchecked. getIndexOfChild
    // returns a negative index when the node is not that parent's child.
    for (int i = 1; i < path1.length; i++) {
      int index = tree.getModel().getIndexOfChild(path1[i-1], path1[i]);
      if (index < 0) throw new IllegalStateException("TreePath is not exists. Fail on " + path1[i-1] + " and " + path1[i]);
    }
    return path;
  }

  @FunctionalInterface
  public interface TreePathReplacer {
    TreePath replace(TreePath path);
  }
}
