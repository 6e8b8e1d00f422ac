/*
 * Base for graph actions that work on the tree node selected in a SimpleTree taken from the
 * event's data context.
 */
package com.intellij.jsf.yfilesGraph.actions;

import com.intellij.jsf.yfilesGraph.renderer.BasicPageTreeNode;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.SimpleTree;

public abstract class BasicPageTreeNodeAction extends AbstractGraphAction {
  protected BasicPageTreeNode getSelectedTreeNode(AnActionEvent e) {
    final SimpleTree simpleTree = (SimpleTree)e.getDataContext().getData("SIMPLE_TREE_KEY");
    if (simpleTree != null) {
      final SimpleNode simpleNode = simpleTree.getSelectedNode();
      if (simpleNode instanceof BasicPageTreeNode) {
        return (BasicPageTreeNode)simpleNode;
      }
    }
    // Null when the context has no tree, nothing is selected, or the selected node is not a
    // BasicPageTreeNode.
    return null;
  }
}
