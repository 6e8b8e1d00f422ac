// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
  /**
   * The platform leaves these abstract; here they have empty defaults.
   */
  default int getColumnCount() {
    return 0;
  }

  default String getColumnName(int column) {
    return "";
  }

  default Class<?> getColumnClass(int column) {
    return Object.class;
  }

  default Object getValueAt(Object node, int column) {
    return null;
  }

  default boolean isCellEditable(Object node, int column) {
    return false;
  }

  default void setValueAt(Object aValue, Object node, int column) {
  }

  default void setTree(JTree tree) {
  }
}
