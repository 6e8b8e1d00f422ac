/*
 * Toggle action that turns soft wraps on or off in the cell viewer of the maximized edit view.
 * getEditorViewer is the shared lookup used by update, isSelected and setSelected, and yields a
 * viewer only when the event carries the view and its viewer is an EditorCellViewer. DumbAware
 * keeps it available during indexing.
 */
package com.intellij.database.actions;

import com.intellij.database.run.ui.EditMaximizedView;
import com.intellij.database.run.ui.EditorCellViewer;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToggleSoftWrapsInEditMaximize extends ToggleAction implements DumbAware {

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    // Shown for any EditorCellViewer, with no further capability check.
    e.getPresentation().setEnabledAndVisible(getEditorViewer(e) != null);
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    EditorCellViewer viewer = getEditorViewer(e);
    // A missing viewer reads as not selected.
    return viewer != null && viewer.isSoftWraps();
  }

  @Nullable
  private static EditorCellViewer getEditorViewer(@NotNull AnActionEvent e) {
    EditMaximizedView maximizedView = e.getData(EditMaximizedView.EDIT_MAXIMIZED_KEY);
    if (maximizedView == null) return null;
    // tryCast yields null for any other viewer type, which hides the action.
    return ObjectUtils.tryCast(maximizedView.getViewer(), EditorCellViewer.class);
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    EditorCellViewer viewer = getEditorViewer(e);
    // With no viewer the toggle does nothing.
    if (viewer != null) {
      viewer.setSoftWraps(state);
    }
  }
}
