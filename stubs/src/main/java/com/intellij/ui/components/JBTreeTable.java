// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;

public class JBTreeTable extends JComponent {
  private final JTable myTable = new JTable();
  private final com.intellij.ui.treeStructure.Tree myTree = new com.intellij.ui.treeStructure.Tree();

  public JTable getTable() {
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
  }

  /** A tree table over the model: its tree shows the model's nodes. */
  public JBTreeTable(com.intellij.ui.treeStructure.treetable.TreeTableModel model) {
    myModel = model;
    myTree.setModel(model);
  }

  public com.intellij.ui.treeStructure.treetable.TreeTableModel getModel() {
    return myModel;
  }

  public void setModel(com.intellij.ui.treeStructure.treetable.TreeTableModel model) {
    myModel = model;
    myTree.setModel(model);
  }
}
