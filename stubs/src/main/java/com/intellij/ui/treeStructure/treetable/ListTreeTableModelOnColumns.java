// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ListTreeTableModelOnColumns extends DefaultTreeModel implements TreeTableModel {
  private final ColumnInfo[] myColumns;

  public ListTreeTableModelOnColumns(TreeNode root, ColumnInfo[] columns) {
    super(root);
    myColumns = columns;
  }

  public ColumnInfo[] getColumns() {
    return myColumns;
  }

  @Override
  public int getColumnCount() {
    return myColumns.length;
  }

  @Override
  public String getColumnName(int column) {
    return myColumns[column].getName();
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object getValueAt(Object node, int column) {
    return myColumns[column].valueOf(node);
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean isCellEditable(Object node, int column) {
    return myColumns[column].isCellEditable(node);
  }
}
