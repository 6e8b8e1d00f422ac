// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure;

import com.intellij.openapi.actionSystem.ActionGroup;

import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** A tree of simple nodes (each tree node's user object), with a popup group for its context menu. */
public class SimpleTree extends Tree {
  private ActionGroup myPopupGroup;

  public SimpleTree(TreeModel model) {
    super(model);
  }

  public void setPopupGroup(ActionGroup group, String place) {
    myPopupGroup = group;
  }

  public ActionGroup getPopupGroup() {
    return myPopupGroup;
  }

  /** The selected row's simple node, or null. */
  public SimpleNode getSelectedNode() {
    TreePath path = getSelectionPath();
    Object component = path == null ? null : path.getLastPathComponent();
    Object node = component instanceof DefaultMutableTreeNode treeNode ? treeNode.getUserObject() : component;
    return node instanceof SimpleNode simpleNode ? simpleNode : null;
  }

  /** Shows the popup group's menu (the stand-in host shows none). */
  protected void invokeContextMenu(MouseEvent e) {
  }
}
