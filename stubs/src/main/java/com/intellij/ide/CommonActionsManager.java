// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.JComponent;

/** Makes the actions that many views share. */
public class CommonActionsManager {
  private static final CommonActionsManager ourInstance = new CommonActionsManager();

  public static CommonActionsManager getInstance() {
    return ourInstance;
  }

  /** An action that collapses the expander's tree. */
  public AnAction createCollapseAllAction(TreeExpander expander, JComponent component) {
    return new AnAction() {
      @Override
      public void actionPerformed(AnActionEvent e) {
        expander.collapseAll();
      }
    };
  }

  /** An action that expands the expander's tree. */
  public AnAction createExpandAllAction(TreeExpander expander, JComponent component) {
    return new AnAction() {
      @Override
      public void actionPerformed(AnActionEvent e) {
        expander.expandAll();
      }
    };
  }

  /** A header action that expands the whole tree. */
  public AnAction createExpandAllHeaderAction(javax.swing.JTree tree) {
    return new AnAction() {
      @Override
      public void actionPerformed(AnActionEvent e) {
        com.intellij.util.ui.tree.TreeUtil.expandAll(tree);
      }
    };
  }

  /** A header action that collapses the tree to its root's children. */
  public AnAction createCollapseAllHeaderAction(javax.swing.JTree tree) {
    return new AnAction() {
      @Override
      public void actionPerformed(AnActionEvent e) {
        for (int row = tree.getRowCount() - 1; row >= 0; row--) tree.collapseRow(row);
      }
    };
  }
}
