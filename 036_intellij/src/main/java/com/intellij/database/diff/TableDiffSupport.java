/*
 * Answers the divider's questions for one side from its TableDiffEditor: the colour scheme of its
 * grid, and row tops in the editor component's coordinates.
 */
package com.intellij.database.diff;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** A table diff side on the divider. */
class TableDiffSupport implements DiffSupport {
  private final TableDiffEditor myEditor;

  TableDiffSupport(@NotNull TableDiffEditor editor) {
    myEditor = editor;
  }

  @Override
  public @NotNull EditorColorsScheme getEditorColorsScheme() {
    return myEditor.getDataGrid().getColorsScheme();
  }

  @Override
  public int getRowY(int row) {
    TableDiffEditor.DiffTablePanel grid = myEditor.getDataGrid();
    JComponent view = grid.getMainResultViewComponent();
    // The top of the row's first cell, taken in the result view, is converted into the editor
    // component's coordinates, and then the grid's header offset is added.
    int y = grid.getCellPosition(row, 0).y;
    return SwingUtilities.convertPoint(view, 0, y, myEditor.getComponent()).y + grid.getHeaderOffset();
  }
}
