/*
 * Toggle actions that switch a data grid between table, tree-table and text presentation, plus a
 * separate toggle that transposes the grid's result view. Each mode subclass names one mode.
 * isSelected reports whether the grid is in that mode, and setSelected applies it. Every call
 * looks up the grid afresh from the event's data context, so the actions keep no state of their
 * own.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridPresentationMode;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.actionSystem.Toggleable;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public abstract class ViewAsAction extends ToggleAction implements DumbAware, GridAction {
  /**
   * Lets the toggle stay usable while a modal dialog is open.
   */
  public ViewAsAction() {
    setEnabledInModalContext(true);
  }

  /**
   * Each subclass returns a fixed mode and ignores the grid argument.
   */
  @NotNull
  abstract GridPresentationMode getPresentationMode(@NotNull DataGrid dataGrid);

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    // With no grid in the context the action is hidden, not just disabled. Otherwise super.update
    // sets the check mark from isSelected.
    if (dataGrid == null) {
      e.getPresentation().setEnabledAndVisible(false);
    } else {
      e.getPresentation().setEnabledAndVisible(true);
      super.update(e);
    }
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    return dataGrid != null && dataGrid.getPresentationMode() == getPresentationMode(dataGrid);
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    if (dataGrid != null) {
      // The requested state is ignored: clicking the checked mode applies that same mode again, so
      // it stays selected. Only choosing another mode changes the grid.
      dataGrid.setPresentationMode(getPresentationMode(dataGrid));
    }
  }

  public static class ViewAsTableAction extends ViewAsAction {
    @Override
    @NotNull
    GridPresentationMode getPresentationMode(@NotNull DataGrid dataGrid) {
      return GridPresentationMode.TABLE;
    }
  }

  public static class ViewAsTreeTableAction extends ViewAsAction {
    @Override
    @NotNull
    GridPresentationMode getPresentationMode(@NotNull DataGrid dataGrid) {
      return GridPresentationMode.TREE_TABLE;
    }
  }

  public static class ViewAsExtractorAction extends ViewAsAction {
    @Override
    @NotNull
    GridPresentationMode getPresentationMode(@NotNull DataGrid dataGrid) {
      return GridPresentationMode.TEXT;
    }
  }

  public static class TransposeViewAction extends ToggleAction implements DumbAware {
    @Override
    public void update(@NotNull AnActionEvent e) {
      DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
      // Transposing is not offered in tree-table mode, so the toggle is shown unchecked and
      // disabled there. Its visibility is left unchanged.
      if (dataGrid != null && dataGrid.getPresentationMode() == GridPresentationMode.TREE_TABLE) {
        Toggleable.setSelected(e.getPresentation(), false);
        e.getPresentation().setEnabled(false);
      }
      else {
        super.update(e);
      }
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
      return dataGrid != null && dataGrid.getResultView().isTransposed();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
      if (dataGrid != null) {
        // Unlike the mode toggles, this passes the requested state straight through, so clicking
        // again turns transposition off.
        dataGrid.getResultView().setTransposed(state);
      }
    }
  }
}
