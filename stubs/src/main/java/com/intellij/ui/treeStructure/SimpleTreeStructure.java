// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure;

import com.intellij.ide.util.treeView.AbstractTreeStructure;

/** A tree structure of simple nodes: each node gives its own children. */
public class SimpleTreeStructure extends AbstractTreeStructure {
  @Override
  public Object[] getChildElements(Object element) {
    return element instanceof SimpleNode node ? node.getChildren() : new Object[0];
  }
}
