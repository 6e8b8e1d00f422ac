/*
 * Holds the plan view's tree cell renderers, grouped in a holder class that has no instances.
 */
package com.intellij.database.plan.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import java.awt.Component;

final class PlanRenderers {
  private PlanRenderers() {
  }

  /** Shows each node of the plan tree by its operation. */
  static final class ActionRenderer extends DefaultTreeCellRenderer {
    ActionRenderer(@NotNull Project project) {
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
      // A plan tree node is shown by its operation text; any other value goes to the default
      // renderer unchanged.
      Object shown = value instanceof PlanTreeNode node ? node.getNode().getOperation() : value;
      // The default renderer still supplies the label, icon and selection colours, so only the
      // shown text changes.
      return super.getTreeCellRendererComponent(tree, shown, sel, expanded, leaf, row, hasFocus);
    }
  }
}
