/*
 * Shows a new-project dialog whose root step is a GoNewProjectStep; as a dumb-aware action it
 * stays usable while indexes are being built.
 */
package com.selradex;

import com.intellij.ide.util.projectWizard.AbstractNewProjectDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

public class SelraDexNewProjectAction extends DumbAwareAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // Each invocation builds a fresh anonymous dialog.
    new AbstractNewProjectDialog() {
      @Override
      protected DefaultActionGroup createRootStep() {
        return new GoNewProjectStep();
      }
    }.show();
  }
}
