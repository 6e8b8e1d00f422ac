package com.intellij.database.run.ui;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndex;
import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;
import java.awt.Rectangle;
import javax.swing.table.AbstractTableModel;

/**
 * A grid's rows as a table: a row a record and a column a column of the result, or the other way round when
 * transposed. It reads the grid's model as it is each time it paints.
 */
public class TableResultView extends JTable implements ResultView {
  private final DataGrid myGrid;
  private final ModelAdapter myModel = new ModelAdapter();
  private boolean myTransposed;

  public TableResultView(@NotNull DataGrid grid) {
    myGrid = grid;
    setModel(myModel);
  }

  /** The model changed (rows loaded, columns set): the table reads it again. */
  public void modelChanged() {
    myModel.fireTableStructureChanged();
  }

  @Override
  public boolean isTransposed() {
    return myTransposed;
  }

  @Override
  public void setTransposed(boolean transposed) {
    if (myTransposed == transposed) return;
    myTransposed = transposed;
    modelChanged();
  }

  @Override
  public void defaultBackgroundChanged() {
    repaint();
  }

  @Override
  public void searchSessionUpdated() {
    repaint();
  }

  /** The row's first cell: selected and scrolled to. */
  @Override
  public void showFirstCell(int rowNumber) {
    int row = myTransposed ? 0 : rowNumber;
    int column = myTransposed ? rowNumber : 0;
    if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) return;
    changeSelection(row, column, false, false);
  }

  @Override
  public void dispose() {
  }

  private @NotNull GridModel<DataConsumer.Row, DataConsumer.Column> model() {
    return myGrid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS);
  }

  /** A column header's cell: the column's name, with the model index of its column. */
  public static class MyCellRenderer extends JLabel implements TableCellRenderer {
    private final JTable myTable;
    private int myModelIdx = -1;

    public MyCellRenderer(@NotNull JTable table) {
      myTable = table;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      setText(value == null ? "" : value.toString());
      myModelIdx = column < 0 ? -1 : myTable.convertColumnIndexToModel(column);
      return this;
    }

    public int getModelIdx() {
      return myModelIdx;
    }

    /** Where the name is painted. */
    public @NotNull Rectangle getNameRect() {
      return new Rectangle(0, 0, getWidth(), getHeight());
    }
  }

  private final class ModelAdapter extends AbstractTableModel {
    @Override
    public int getRowCount() {
      return myTransposed ? model().getColumnCount() : model().getRowCount();
    }

    @Override
    public int getColumnCount() {
      return myTransposed ? model().getRowCount() : model().getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
      if (myTransposed) return String.valueOf(column + 1);
      DataConsumer.Column c = model().getColumn(ModelIndex.forColumn(model(), column));
      return c == null ? "" : c.name;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      int row = myTransposed ? columnIndex : rowIndex;
      int column = myTransposed ? rowIndex : columnIndex;
      return model().getValueAt(ModelIndex.forRow(model(), row), ModelIndex.forColumn(model(), column));
    }
  }
}
