/*
 * Toggle action that switches formatted mode on the cell viewer of the maximized edit view.
 * getViewer is the shared lookup used by update, isSelected and setSelected: it reads the view
 * from the event and accepts its viewer only if it is an EditorCellViewer. DumbAware keeps it
 * available during indexing.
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

public class ToggleFormattedModeInEditMaximize extends ToggleAction implements DumbAware {
  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    EditorCellViewer viewer = getViewer(e);
    // Hidden and disabled when there is no view, the viewer is another type, or it lacks
    // formatted-mode support.
    boolean editMaximizeCell = viewer != null && viewer.isFormattedModeSupported();
    e.getPresentation().setEnabledAndVisible(editMaximizeCell);
  }

  /**
   * Protected, so subclasses can change how the viewer is found.
   */
  @Nullable
  protected EditorCellViewer getViewer(@NotNull AnActionEvent e) {
    EditMaximizedView maximizedView = e.getData(EditMaximizedView.EDIT_MAXIMIZED_KEY);
    return maximizedView == null ? null : ObjectUtils.tryCast(maximizedView.getViewer(), EditorCellViewer.class);
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    EditorCellViewer viewer = getViewer(e);
    // A missing viewer reads as not selected.
    return viewer != null && viewer.isFormattedMode();
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    EditorCellViewer viewer = getViewer(e);
    // With no viewer the toggle does nothing.
    if (viewer != null) {
      viewer.setFormattedMode(state);
    }
  }
}
