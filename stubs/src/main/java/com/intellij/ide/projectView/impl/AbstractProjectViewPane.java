// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.dnd.DnDEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/** A pane of the project view. */
public class AbstractProjectViewPane {
  /** The tree nodes dragged from a project view, or null where the drag carries none. */
  public static TreeNode[] getTransferedTreeNodes(DnDEvent event) {
    Object attached = event == null ? null : event.getAttachedObject();
    return attached instanceof TreeNode[] ? (TreeNode[])attached : null;
  }

  /** The tree nodes dragged in a transfer (dragged from a project view tree), or null. */
  public static TreeNode[] getTransferedTreeNodes(java.awt.datatransfer.Transferable transferable) {
    for (java.awt.datatransfer.DataFlavor flavor : transferable.getTransferDataFlavors()) {
      try {
        Object data = transferable.getTransferData(flavor);
        if (data instanceof TreeNode[]) return (TreeNode[])data;
      }
      catch (Exception ignored) {
      }
    }
    return null;
  }

  /** The object a project view's tree node shows. */
  public static Object extractValueFromNode(Object node) {
    Object value = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : null;
    return value instanceof com.intellij.ide.util.treeView.AbstractTreeNode ? ((com.intellij.ide.util.treeView.AbstractTreeNode<?>)value).getValue() : value;
  }

  /** The code elements a drag from a project view carries, or null where it carries none. */
  public static com.intellij.psi.PsiElement[] getTransferedPsiElements(java.awt.datatransfer.Transferable transferable) {
    for (java.awt.datatransfer.DataFlavor flavor : transferable == null ? new java.awt.datatransfer.DataFlavor[0] : transferable.getTransferDataFlavors()) {
      try {
        Object data = transferable.getTransferData(flavor);
        if (data instanceof com.intellij.psi.PsiElement[] elements) return elements;
      }
      catch (java.awt.datatransfer.UnsupportedFlavorException | java.io.IOException e) {
        // not this flavor
      }
    }
    return null;
  }
}
