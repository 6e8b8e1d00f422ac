/*
 * Graph action that jumps to the declaration of the selected BasicPageTreeNode, enabled only when
 * such a node is selected and reports that it can go there.
 */
package com.intellij.jsf.yfilesGraph.actions;

import com.intellij.jsf.yfilesGraph.renderer.BasicPageTreeNode;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.view.Graph2D;

public class GotoDeclarationAction extends BasicPageTreeNodeAction {
  public void actionPerformed(AnActionEvent e, Graph2D graph) {
    final BasicPageTreeNode selectedTreeNode = getSelectedTreeNode(e);
    if (selectedTreeNode != null) {
      selectedTreeNode.gotoDeclaration();
    }
  }

  public void update(AnActionEvent e, Graph2D graph) {
    BasicPageTreeNode selectedTreeNode = getSelectedTreeNode(e);
    // No selected page node, or a node whose canGotoDeclaration is false, disables the action.
    final boolean enabled = selectedTreeNode != null && selectedTreeNode.canGotoDeclaration();
    e.getPresentation().setEnabled(enabled);
  }
}
