/*
 * Base for file editors that show a data grid. A subclass supplies the grid, and the editor's
 * component and focus target are asked of that grid on every call.
 */
package com.intellij.database.editor;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/** An editor whose content is a data grid: a table's data, a result, one side of a diff. */
public abstract class TableEditorBase extends UserDataHolderBase implements FileEditor, Disposable {
  private final Project myProject;

  protected TableEditorBase(@NotNull Project project) {
    myProject = project;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public abstract @NotNull DataGrid getDataGrid();

  @Override
  public @NotNull JComponent getComponent() {
    return getDataGrid().getComponent();
  }

  public @Nullable JComponent getPreferredFocusedComponent() {
    return getDataGrid().getPreferredFocusedComponent();
  }

  @Override
  public @NotNull String getName() {
    return DatabaseBundle.message("table.editor.data");
  }

  /**
   * Reports the editor as always valid and never modified, whatever the grid holds.
   */
  public boolean isValid() {
    return true;
  }

  public boolean isModified() {
    return false;
  }

  /**
   * Nothing is held here that needs releasing.
   */
  @Override
  public void dispose() {
  }
}
