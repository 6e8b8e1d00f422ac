// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.util.containers.Convertor;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class CachingTreeSpeedSearch extends TreeSpeedSearch {
  public CachingTreeSpeedSearch(JTree tree, Convertor<? super TreePath, String> toString, boolean canExpand) {
    super(tree, canExpand, toString::convert);
  }
}
