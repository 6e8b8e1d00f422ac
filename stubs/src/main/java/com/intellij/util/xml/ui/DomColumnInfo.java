// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import javax.swing.table.TableCellRenderer;

/** A table column of DOM elements, drawn with its renderer where one is given. */
public class DomColumnInfo<T, Aspect> extends com.intellij.util.ui.ColumnInfo<T, Aspect> {
  private final TableCellRenderer myRenderer;

  public DomColumnInfo(String name) {
    this(name, null);
  }

  public DomColumnInfo(String name, TableCellRenderer renderer) {
    super(name);
    myRenderer = renderer;
  }

  @Override
  public TableCellRenderer getRenderer(T element) {
    return myRenderer;
  }
}
