/*
 * Shows a text file's data in an EditorTableResultPanel built on the given document hook-up. The
 * panel is disposed with this editor, and the file and the grid are what the editor base asks for.
 */
package com.intellij.database.editor;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DocumentDataHookUp;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** The grid of a text file: its records, or its INSERT statements' rows. */
public class CsvTableFileEditor extends TableEditorBase {
  private final VirtualFile myFile;
  private final EditorTableResultPanel myGrid;

  CsvTableFileEditor(@NotNull Project project, @NotNull VirtualFile file, @NotNull DocumentDataHookUp hookUp) {
    super(project);
    myFile = file;
    myGrid = new EditorTableResultPanel(project, hookUp);
    // Registering the panel as a child means closing the editor disposes it.
    Disposer.register(this, myGrid);
  }

  @Override
  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  @Override
  public @NotNull DataGrid getDataGrid() {
    return myGrid;
  }
}
