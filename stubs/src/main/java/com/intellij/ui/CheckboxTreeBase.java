// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.ui.treeStructure.Tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

/** A tree of nodes with check boxes; a node's state goes to its children and parents as the policy says. */
public class CheckboxTreeBase extends Tree {
  private final CheckPolicy myPolicy;

  /**
   * Adds no mouse or key handling, so nothing here toggles a check box; the platform tree toggles
   * one on click and on space.
   */
  public CheckboxTreeBase(CheckboxTreeCellRendererBase renderer, CheckedTreeNode root, CheckPolicy policy) {
    super(new DefaultTreeModel(root));
    myPolicy = policy;
    setCellRenderer(renderer);
  }

  /** Which way a check goes: down to the children, up to the parent. */
  public static class CheckPolicy {
    final boolean checkChildrenWithCheckedParent;
    final boolean uncheckChildrenWithUncheckedParent;
    final boolean checkParentWithCheckedChild;
    final boolean uncheckParentWithUncheckedChild;

    public CheckPolicy(boolean checkChildrenWithCheckedParent, boolean uncheckChildrenWithUncheckedParent,
                       boolean checkParentWithCheckedChild, boolean uncheckParentWithUncheckedChild) {
      this.checkChildrenWithCheckedParent = checkChildrenWithCheckedParent;
      this.uncheckChildrenWithUncheckedParent = uncheckChildrenWithUncheckedParent;
      this.checkParentWithCheckedChild = checkParentWithCheckedChild;
      this.uncheckParentWithUncheckedChild = uncheckParentWithUncheckedChild;
    }
  }

  /** Checks or unchecks the node, its children and parents as the policy says, and tells of each node changed. */
  public void setNodeState(CheckedTreeNode node, boolean checked) {
    if (node.isChecked() == checked) return;
    node.setChecked(checked);
    onNodeStateChanged(node);
    if (checked ? myPolicy.checkChildrenWithCheckedParent : myPolicy.uncheckChildrenWithUncheckedParent) {
      for (Enumeration<TreeNode> e = node.children(); e.hasMoreElements(); ) {
        if (e.nextElement() instanceof CheckedTreeNode child && child.isEnabled()) setNodeState(child, checked);
      }
    }
    if (node.getParent() instanceof CheckedTreeNode parent && parent.isEnabled()) {
      if (checked && myPolicy.checkParentWithCheckedChild) setNodeState(parent, true);
      if (!checked && myPolicy.uncheckParentWithUncheckedChild) setNodeState(parent, false);
    }
    repaint();
  }

  protected void onNodeStateChanged(CheckedTreeNode node) {
  }

  /**
   * Empty in this stub; the platform tree installs a speed search on itself.
   */
  protected void installSpeedSearch() {
  }

  /** Draws a node as its check box and its text. */
  public static class CheckboxTreeCellRendererBase extends JPanel implements TreeCellRenderer {
    protected final com.intellij.util.ui.ThreeStateCheckBox myCheckbox = new com.intellij.util.ui.ThreeStateCheckBox();
    private final ColoredTreeCellRenderer myTextRenderer = new ColoredTreeCellRenderer() {
      @Override
      public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      }
    };

    /**
     * usePartialStatusForParentNodes is ignored: the check box shows only checked or unchecked,
     * never the partial state the platform renderer shows for a parent with mixed children.
     */
    public CheckboxTreeCellRendererBase(boolean opaque, boolean usePartialStatusForParentNodes) {
      super(new BorderLayout());
      setOpaque(opaque);
      add(myCheckbox, BorderLayout.WEST);
      add(myTextRenderer, BorderLayout.CENTER);
    }

    public CheckboxTreeCellRendererBase() {
      this(true, true);
    }

    public JCheckBox getCheckbox() {
      return myCheckbox;
    }

    public ColoredTreeCellRenderer getTextRenderer() {
      return myTextRenderer;
    }

    public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      if (value instanceof CheckedTreeNode node) {
        myCheckbox.setSelected(node.isChecked());
        myCheckbox.setEnabled(node.isEnabled());
      }
      customizeRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
      return this;
    }
  }
}
