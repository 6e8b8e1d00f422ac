// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;

public class JBTreeTable extends JComponent {
  private final com.intellij.ui.table.JBTable myTable = new com.intellij.ui.table.JBTable();
  private final com.intellij.ui.treeStructure.Tree myTree = new com.intellij.ui.treeStructure.Tree();

  public com.intellij.ui.table.JBTable getTable() {
    return myTable;
  }

  public com.intellij.ui.treeStructure.Tree getTree() {
    return myTree;
  }

  public javax.swing.table.TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
    return myTable.getDefaultRenderer(columnClass);
  }

  public void setDefaultRenderer(Class<?> columnClass, javax.swing.table.TableCellRenderer renderer) {
    myTable.setDefaultRenderer(columnClass, renderer);
  }

  private com.intellij.ui.treeStructure.treetable.TreeTableModel myModel;

  public JBTreeTable() {
    // as the host lays it out: the tree's and the table's scroll panes side by side in a splitter
    setLayout(new java.awt.BorderLayout());
    com.intellij.ui.OnePixelSplitter splitter = new com.intellij.ui.OnePixelSplitter(false);
    splitter.setFirstComponent(new javax.swing.JScrollPane(myTree));
    javax.swing.JScrollPane tableScrollPane = new javax.swing.JScrollPane(myTable);
    tableScrollPane.setCorner(javax.swing.ScrollPaneConstants.LOWER_RIGHT_CORNER, new javax.swing.JPanel());
    splitter.setSecondComponent(tableScrollPane);
    add(splitter, java.awt.BorderLayout.CENTER);
    myTree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
      @Override
      public void treeExpanded(javax.swing.event.TreeExpansionEvent event) {
        rowsChanged();
      }

      @Override
      public void treeCollapsed(javax.swing.event.TreeExpansionEvent event) {
        rowsChanged();
      }
    });
  }

  /** A tree table over the model: its tree shows the model's nodes, its table the other columns of the tree's rows. */
  public JBTreeTable(com.intellij.ui.treeStructure.treetable.TreeTableModel model) {
    this();
    setModel(model);
  }

  private final javax.swing.event.TreeModelListener myRowsListener = new javax.swing.event.TreeModelListener() {
    @Override
    public void treeNodesChanged(javax.swing.event.TreeModelEvent e) {
      rowsChanged();
    }

    @Override
    public void treeNodesInserted(javax.swing.event.TreeModelEvent e) {
      rowsChanged();
    }

    @Override
    public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) {
      rowsChanged();
    }

    @Override
    public void treeStructureChanged(javax.swing.event.TreeModelEvent e) {
      rowsChanged();
    }
  };

  private void rowsChanged() {
    if (myTable.getModel() instanceof javax.swing.table.AbstractTableModel rows) javax.swing.SwingUtilities.invokeLater(rows::fireTableDataChanged);
  }

  private float myColumnProportion = 0.1f;

  /**
   * Only stored here and never applied to the splitter, unlike the platform's tree table, which
   * sets its splitter's proportion from it.
   */
  public void setColumnProportion(float proportion) {
    myColumnProportion = proportion;
  }

  public float getColumnProportion() {
    return myColumnProportion;
  }

  public com.intellij.ui.treeStructure.treetable.TreeTableModel getModel() {
    return myModel;
  }

  /** The tree shows the model's first column; the table the others, one row for each row of the tree. */
  public void setModel(com.intellij.ui.treeStructure.treetable.TreeTableModel model) {
    if (myModel != null) myModel.removeTreeModelListener(myRowsListener);
    myModel = model;
    myTree.setModel(model);
    if (model == null) return;
    model.addTreeModelListener(myRowsListener);
    myTable.setModel(new javax.swing.table.AbstractTableModel() {
      @Override
      public int getRowCount() {
        return myTree.getRowCount();
      }

      @Override
      public int getColumnCount() {
        return Math.max(0, model.getColumnCount() - 1);
      }

      @Override
      public String getColumnName(int column) {
        return model.getColumnName(column + 1);
      }

      @Override
      public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column + 1);
      }

      @Override
      public Object getValueAt(int row, int column) {
        javax.swing.tree.TreePath path = myTree.getPathForRow(row);
        return path == null ? null : model.getValueAt(path.getLastPathComponent(), column + 1);
      }
    });
  }
}
