// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree;

import org.jetbrains.concurrency.Promise;

import javax.swing.tree.TreePath;

/** A tree model that finds the path of a node. */
public interface Searchable {
  Promise<TreePath> getTreePath(Object object);
}
