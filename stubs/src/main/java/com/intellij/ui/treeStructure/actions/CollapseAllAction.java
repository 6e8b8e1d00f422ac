// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.JTree;

/** Collapses every row of the tree. */
public class CollapseAllAction extends AnAction {
  private final JTree myTree;

  public CollapseAllAction(JTree tree) {
    myTree = tree;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    for (int row = myTree.getRowCount() - 1; row >= 0; row--) {
      myTree.collapseRow(row);
    }
  }
}
