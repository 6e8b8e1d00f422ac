// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.util.function.Function;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeSpeedSearchInsideCollapsedNodes extends TreeSpeedSearch {
  public TreeSpeedSearchInsideCollapsedNodes(JTree tree, boolean canExpand, String expandOptionText,
                                             Function<? super TreePath, String> toString) {
    super(tree, canExpand, toString);
  }
}
