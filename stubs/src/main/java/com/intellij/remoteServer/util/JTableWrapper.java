// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import java.util.List;

import javax.swing.JTable;

public class JTableWrapper<T, C extends Column<T>> {
  private final JTable table;

  public JTableWrapper(JTable table, C[] columns) {
    this.table = table;
  }

  public JTable getTable() {
    return table;
  }

  public void setInputRows(List<T> rows) {
  }
}
