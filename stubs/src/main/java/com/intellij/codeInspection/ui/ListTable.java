// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.ui;

public class ListTable extends javax.swing.JTable {
  public ListTable(ListWrappingTableModel model) {
    super(model);
  }
}
