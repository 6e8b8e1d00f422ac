/*
 * Toggle action for the filter-dependencies mode of a graph whose presentation model is a
 * SelectionDependenciesPresentationModel. update hides the action for any other model. isSelected
 * reads the mode from that model, and setSelected writes it back to the same model.
 */
package com.intellij.openapi.graph.builder.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.builder.components.SelectionDependenciesPresentationModel;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class SelectionNodeModeAction extends AbstractGraphToggleAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    GraphBuilder builder = getBuilder(e);
    // A null builder or any other model type makes this false, so the toggle is shown only for the
    // dependencies model.
    boolean isDependenciesModel = builder != null &&
      builder.getGraphPresentationModel() instanceof SelectionDependenciesPresentationModel;
    e.getPresentation().setEnabledAndVisible(isDependenciesModel);
  }

  @Override
  protected boolean isSelected(@NotNull Graph2D graph,
                               @NotNull Project project,
                               @NotNull AnActionEvent event) {
    GraphBuilder builder = getBuilder(event);
    if (builder != null) {
      GraphPresentationModel model = builder.getGraphPresentationModel();
      // The mode is read from the builder's current model on each call rather than cached, so it
      // follows a model replaced on the builder.
      if (model instanceof SelectionDependenciesPresentationModel) {
        return ((SelectionDependenciesPresentationModel)model).isFilterDependenciesMode();
      }
    }
    // No builder or a different model type reads as unselected instead of failing.
    return false;
  }

  @Override
  protected void setSelected(@NotNull Graph2D graph,
                             boolean state,
                             @NotNull Project project,
                             @NotNull AnActionEvent e) {
    GraphBuilder builder = getBuilder(e);
    if (builder != null) {
      GraphPresentationModel model = builder.getGraphPresentationModel();
      // For any other model the requested state is dropped and nothing changes.
      if (model instanceof SelectionDependenciesPresentationModel) {
        ((SelectionDependenciesPresentationModel)model).setFilterDependenciesMode(state);
      }
    }
  }
}
