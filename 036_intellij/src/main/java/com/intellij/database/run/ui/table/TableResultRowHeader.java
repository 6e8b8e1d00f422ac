package com.intellij.database.run.ui.table;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.run.ui.TableResultView;
import com.intellij.database.run.ui.grid.GridRowHeader;
import com.intellij.openapi.actionSystem.ActionGroup;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.awt.Graphics;
import java.awt.Rectangle;

/** The row header of a table view: each row's number, or each column's name where the view is transposed. */
public class TableResultRowHeader extends GridRowHeader {
  protected final DataGrid myGrid;
  protected final TableResultView myTable;
  protected final ActionGroup myActions;
  private RowHeaderCellComponentBase myRenderer;
  private boolean myRendererTransposed;

  public TableResultRowHeader(@NotNull DataGrid grid, @NotNull TableResultView table, @NotNull ActionGroup actions) {
    myGrid = grid;
    myTable = table;
    myActions = actions;
  }

  protected @NotNull RowHeaderCellComponentBase createRegularRenderer() {
    return new RowNumberRowHeaderCellComponent();
  }

  protected @NotNull RowHeaderCellComponentBase createTransposedRenderer() {
    return new ColumnInfoRowHeaderCellComponent();
  }

  /** The component that paints the header's cell of the given row. */
  public @NotNull RowHeaderCellComponentBase getRenderer(int row) {
    if (myRenderer == null || myRendererTransposed != myTable.isTransposed()) {
      myRendererTransposed = myTable.isTransposed();
      myRenderer = myRendererTransposed ? createTransposedRenderer() : createRegularRenderer();
    }
    myRenderer.myRow = row;
    return myRenderer;
  }

  /** A header cell: the row it paints, with effects drawn over its text. */
  public abstract static class RowHeaderCellComponentBase extends JComponent {
    private int myRow;

    public int getRow() {
      return myRow;
    }

    protected void drawEffects(Graphics g, Rectangle r) {
    }

    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      drawEffects(g, new Rectangle(0, 0, getWidth(), getHeight()));
    }
  }

  public static class RowNumberRowHeaderCellComponent extends RowHeaderCellComponentBase {
  }

  public static class ColumnInfoRowHeaderCellComponent extends RowHeaderCellComponentBase {
  }
}
