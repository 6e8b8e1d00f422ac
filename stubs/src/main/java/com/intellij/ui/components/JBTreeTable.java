// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;

public class JBTreeTable extends JComponent {
  private final JTable myTable = new JTable();
  private final JTree myTree = new JTree();

  public JTable getTable() {
    return myTable;
  }

  public JTree getTree() {
    return myTree;
  }
}
