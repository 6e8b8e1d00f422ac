// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.ui.table.JBTable;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/** A table whose first column is a tree: the rows are the tree's visible rows. */
public class TreeTable extends JBTable {
  private TreeTableTree myTree;
  private TreeTableModel myTableModel;

  public TreeTable(TreeTableModel model) {
    setTableModel(model);
  }

  public void setTableModel(TreeTableModel tableModel) {
    myTableModel = tableModel;
    myTree = new TreeTableTree(tableModel);
    // Unlike the platform's adapter, this model never marks a cell editable, never forwards
    // setValueAt, and fires no change when tree rows expand or collapse.
    setModel(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return myTree.getRowCount();
      }

      @Override
      public int getColumnCount() {
        return myTableModel.getColumnCount();
      }

      @Override
      public String getColumnName(int column) {
        return myTableModel.getColumnName(column);
      }

      @Override
      public Object getValueAt(int row, int column) {
        TreePath path = myTree.getPathForRow(row);
        return path == null ? null : myTableModel.getValueAt(path.getLastPathComponent(), column);
      }
    });
  }

  public TreeTableModel getTableModel() {
    return myTableModel;
  }

  public TreeTableTree getTree() {
    return myTree;
  }

  public void setRootVisible(boolean visible) {
    myTree.setRootVisible(visible);
  }

  public void setTreeCellRenderer(TreeCellRenderer renderer) {
    myTree.setCellRenderer(renderer);
  }
}
