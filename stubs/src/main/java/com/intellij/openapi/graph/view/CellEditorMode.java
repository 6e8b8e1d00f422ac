// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.DataProvider;

/** The mode that edits a node in place with the cell editor its data provider gives. */
public class CellEditorMode extends ViewMode {
  private final DataProvider cellEditorProvider;
  private final Object userDataMap;

  public CellEditorMode(DataProvider cellEditorProvider, Object userDataMap) {
    this.cellEditorProvider = cellEditorProvider;
    this.userDataMap = userDataMap;
  }

  public DataProvider getCellEditorProvider() {
    return cellEditorProvider;
  }

  /** The stand-in opens no editor. */
  public boolean isCellEditing() {
    return false;
  }
}
