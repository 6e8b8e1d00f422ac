package com.intellij.database.plan.ui;

import com.intellij.database.plan.PlanModel;
import org.jetbrains.annotations.NotNull;

import javax.swing.tree.DefaultMutableTreeNode;

/** A plan operation as a node of the plan view's tree table. */
public final class PlanTreeNode extends DefaultMutableTreeNode {
  private PlanTreeNode(@NotNull PlanModel.GenericNode node) {
    super(node);
  }

  public @NotNull PlanModel.GenericNode getNode() {
    return (PlanModel.GenericNode)getUserObject();
  }

  /** The node with its whole subtree. */
  public static @NotNull PlanTreeNode create(@NotNull PlanModel.GenericNode node) {
    PlanTreeNode result = new PlanTreeNode(node);
    for (PlanModel.GenericNode child : node.getChildren()) {
      result.add(create(child));
    }
    return result;
  }

  @Override
  public String toString() {
    return getNode().getOperation();
  }
}
