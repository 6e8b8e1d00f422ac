// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.ui.table.TableView;

public class TableViewSpeedSearch<Item> extends SpeedSearchBase<TableView<Item>> {
  private boolean myFilteringMode;

  /**
   * Ignores the initial query, which the platform class starts its search with.
   */
  public TableViewSpeedSearch(TableView<Item> component, String initialQuery) {
    super(component);
  }

  public TableViewSpeedSearch(TableView<Item> component) {
    this(component, null);
  }

  protected String getItemText(Item element) {
    return null;
  }

  public boolean isStickySearch() {
    return true;
  }

  public void setupListeners() {
  }

  public void setFilteringMode(boolean filteringMode) {
    myFilteringMode = filteringMode;
  }

  public boolean isFilteringMode() {
    return myFilteringMode;
  }
}
