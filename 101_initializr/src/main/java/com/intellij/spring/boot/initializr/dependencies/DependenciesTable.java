package com.intellij.spring.boot.initializr.dependencies;

import com.intellij.spring.boot.initializr.SpringInitializrOptions.Option;
import com.intellij.spring.boot.initializr.Version;
import com.intellij.spring.boot.initializr.VersionRange;
import com.intellij.ui.table.JBTable;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The dependencies of one category, each with a check box. Ticking a row adds its id to the shared set of
 * selected ids and unticking removes it; a dependency that the chosen Spring Boot version does not support
 * cannot be ticked.
 */
class DependenciesTable extends JBTable {
  private static final int SELECTED_COLUMN = 0;

  private Version myVersion;
  private List<Option> myOptions = Collections.emptyList();
  private Set<String> mySelectedIds = new HashSet<>();

  DependenciesTable() {
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setTableHeader(null);
    setShowGrid(false);
    setModel(new DependenciesModel());
  }

  /**
   * Shows the given dependencies with a new model, so listeners of the previous model no longer fire.
   */
  void setDependencies(Version version, List<Option> options, Set<String> selectedIds) {
    myVersion = version;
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

  private boolean isAvailable(Option option) {
    VersionRange versionRange = option.getUserData(Option.VERSION_RANGE);
    return versionRange == null || myVersion == null || versionRange.match(myVersion);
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
      return column == SELECTED_COLUMN && isAvailable(myOptions.get(row));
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
