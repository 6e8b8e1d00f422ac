// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.table;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class JBTable extends JTable {
  private int maxItemsForSizeCalculation = Integer.MAX_VALUE;

  public JBTable() {
  }

  public JBTable(TableModel model) {
    super(model);
  }

  /** The sorter the table gets for a new model. */
  protected TableRowSorter<TableModel> createRowSorter(TableModel model) {
    return new DefaultColumnInfoBasedRowSorter(model);
  }

  public int getMaxItemsForSizeCalculation() {
    return maxItemsForSizeCalculation;
  }

  public void setMaxItemsForSizeCalculation(int count) {
    maxItemsForSizeCalculation = count;
  }

  private int myVisibleRowCount = 8;
  /**
   * This text is kept but never painted here; the platform's table draws it over the table while
   * it has no rows.
   */
  private final com.intellij.util.ui.StatusText myTableEmptyText = new com.intellij.util.ui.StatusText();

  /** The text shown while the table has no rows. */
  public com.intellij.util.ui.StatusText getEmptyText() {
    return myTableEmptyText;
  }

  private boolean myEnableAntialiasing;

  public void setEnableAntialiasing(boolean enable) {
    // The flag is stored but never read here; the platform's table uses it when painting.
    myEnableAntialiasing = enable;
  }

  public int getVisibleRowCount() {
    return myVisibleRowCount;
  }

  public void setVisibleRowCount(int count) {
    myVisibleRowCount = count;
  }

  public int getSelectionMode() {
    return getSelectionModel().getSelectionMode();
  }

  private boolean myStriped;

  public void setStriped(boolean striped) {
    myStriped = striped;
  }

  public boolean isStriped() {
    return myStriped;
  }

  public boolean getShowGrid() {
    return getShowHorizontalLines() && getShowVerticalLines();
  }

  public static class DefaultColumnInfoBasedRowSorter extends TableRowSorter<TableModel> {
    public DefaultColumnInfoBasedRowSorter(TableModel model) {
      super(model);
    }
  }
}
