// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JTable;

/** Finds a table's row by typing its text; the stand-in keeps the comparator it is given. */
public class TableSpeedSearch {
  private final JTable myTable;
  private SpeedSearchComparator myComparator = new SpeedSearchComparator(true);

  public TableSpeedSearch(JTable table) {
    myTable = table;
  }

  public void setComparator(SpeedSearchComparator comparator) {
    myComparator = comparator;
  }

  public SpeedSearchComparator getComparator() {
    return myComparator;
  }
}
