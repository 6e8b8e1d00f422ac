/*
 * Opens a dump dialog for the selected database model nodes. cast passes each node through
 * unchanged, and doIt gives DumpModelDialog the nodes of all selected models together as one
 * collection.
 */
package com.intellij.database.actions;

import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNode;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DumpModelAction extends BasicElementAction<BasicNode> {
  @Override
  protected @Nullable BasicNode cast(@Nullable BasicNode node) {
    return node;
  }

  @Override
  protected void doIt(@NotNull AnActionEvent e, @NotNull Project project, @NotNull MultiMap<BasicModel, BasicNode> selection) {
    DumpModelDialog dialog = new DumpModelDialog(selection.values());
    dialog.doIt();
  }
}
