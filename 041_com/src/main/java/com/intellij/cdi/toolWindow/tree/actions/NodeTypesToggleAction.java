package com.intellij.cdi.toolWindow.tree.actions;

import com.intellij.cdi.toolWindow.tree.nodes.CdiNodeTypes;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ui.tree.StructureTreeModel;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/** Shows or hides one kind of node in the CDI view: the setting changes, and the tree is built again. */
public abstract class NodeTypesToggleAction extends ToggleAction {
  private final StructureTreeModel<?> myTreeModel;

  public NodeTypesToggleAction(StructureTreeModel<?> treeModel, CdiNodeTypes type, String text, Icon icon) {
    super(text, null, icon);
    myTreeModel = treeModel;
  }

  @Override
  public final void setSelected(@NotNull AnActionEvent e, boolean state) {
    setNodeTypeSelected(state);
    myTreeModel.invalidate();
  }

  protected abstract void setNodeTypeSelected(boolean state);
}
