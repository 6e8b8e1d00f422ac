// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** A tree of nodes with check boxes. */
public class CheckboxTree extends CheckboxTreeBase {
  public CheckboxTree(CheckboxTreeCellRenderer renderer, CheckedTreeNode root, CheckPolicy policy) {
    super(renderer, root, policy);
  }

  public abstract static class CheckboxTreeCellRenderer extends CheckboxTreeCellRendererBase {
    public CheckboxTreeCellRenderer(boolean opaque, boolean usePartialStatusForParentNodes) {
      super(opaque, usePartialStatusForParentNodes);
    }

    public CheckboxTreeCellRenderer() {
      super();
    }
  }
}
