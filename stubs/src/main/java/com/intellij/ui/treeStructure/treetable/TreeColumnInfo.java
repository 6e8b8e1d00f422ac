// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

/** The column that shows the tree itself. */
public class TreeColumnInfo extends ColumnInfo<Object, String> {
  public TreeColumnInfo(String name) {
    super(name);
  }

  @Override
  public Class<?> getColumnClass() {
    return TreeTableModel.class;
  }

  @Override
  public String valueOf(Object o) {
    return String.valueOf(o);
  }
}
