/*
 * Starts a cancellable background task that builds the class dependency model of the whole project
 * with default view settings, then opens the result as a new tab of the DSM tool window. The model
 * is built off the UI thread and the view is created back on it. The action is enabled only while
 * the event carries a project.
 */
package com.intellij.dsm.actions;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dsm.DsmBundle;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.classes.ClassNode;
import com.intellij.dsm.model.classes.ClassesDsmModelBuilder;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the class dependency matrix of the whole project in the background and shows it in the
 * DSM tool window.
 */
public class AnalyzeDsmAction extends AnAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getData(CommonDataKeys.PROJECT);
    if (project == null) return;
    AnalysisScope scope = new AnalysisScope(project);
    DsmViewSettings settings = new DsmViewSettings();
    // The third argument makes the task cancellable, and the builder gets the task's progress
    // indicator.
    new Task.Backgroundable(project, DsmBundle.message("building.dependency.matrix"), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        DsmModel<ClassNode> model = new ClassesDsmModelBuilder(project, scope, indicator).buildDsmModel(settings);
        // No view is opened when the builder returns no model.
        if (model == null) return;
        // run works on a background thread, while Swing components must be created and added on
        // the event dispatch thread, so building the view is deferred to invokeLater.
        ApplicationManager.getApplication().invokeLater(
          () -> DsmUIUtil.showView(project, new DsmView<>(model, settings), DsmBundle.message("dsm.view.title")));
      }
    }.queue();
  }

  /**
   * This mirrors the early return in actionPerformed, so the action is greyed out instead of doing
   * nothing without a project.
   */
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(e.getData(CommonDataKeys.PROJECT) != null);
  }
}
