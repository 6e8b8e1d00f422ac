package com.intellij.frameworks.starters.dependencies;

import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.frameworks.starters.WebStarterOptions.Option;
import com.intellij.ui.table.JBTable;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The dependencies of one category, each with a check box. Ticking a row adds its id to the shared set of
 * selected ids and unticking removes it; a dependency that the builder finds unavailable cannot be ticked,
 * and one that must be selected cannot be unticked.
 */
class WebStarterDependenciesTable extends JBTable {
  private static final int SELECTED_COLUMN = 0;

  private final WebStarterModuleBuilder<?> myBuilder;
  private List<Option> myOptions = Collections.emptyList();
  private Set<String> mySelectedIds = new HashSet<>();

  WebStarterDependenciesTable(WebStarterModuleBuilder<?> builder) {
    myBuilder = builder;
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setTableHeader(null);
    setShowGrid(false);
    setModel(new DependenciesModel());
  }

  /**
   * Shows the given dependencies with a new model, so listeners of the previous model no longer fire.
   */
  void setDependencies(List<Option> options, Set<String> selectedIds) {
    myOptions = options;
    mySelectedIds = selectedIds;
    setModel(new DependenciesModel());
    getColumnModel().getColumn(SELECTED_COLUMN).setMaxWidth(30);
  }

  void updateSelection(Set<String> selectedIds) {
    mySelectedIds = selectedIds;
    ((AbstractTableModel)getModel()).fireTableDataChanged();
  }

  Option getSelectedValue() {
    int row = getSelectedRow();
    return row < 0 || row >= myOptions.size() ? null : myOptions.get(row);
  }

  private class DependenciesModel extends AbstractTableModel {
    @Override
    public int getRowCount() {
      return myOptions.size();
    }

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public Class<?> getColumnClass(int column) {
      return column == SELECTED_COLUMN ? Boolean.class : String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
      Option option = myOptions.get(row);
      return column == SELECTED_COLUMN ? mySelectedIds.contains(option.id) : option.display;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      Option option = myOptions.get(row);
      return column == SELECTED_COLUMN && myBuilder.isDependencyAvailable(option, false).isAvailable &&
             !myBuilder.isDependencyMustBeSelected(option);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
      if (column != SELECTED_COLUMN) return;
      String id = myOptions.get(row).id;
      if (Boolean.TRUE.equals(value)) {
        mySelectedIds.add(id);
      }
      else {
        mySelectedIds.remove(id);
      }
      fireTableCellUpdated(row, column);
    }
  }
}
