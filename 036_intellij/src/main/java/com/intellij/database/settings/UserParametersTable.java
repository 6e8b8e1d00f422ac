/*
 * Shows the settings' parameter patterns in a one-column table of their regular expressions, where
 * rows can be removed but not added. reset copies the settings' list into the table, isModified
 * compares the two lists, and apply writes a copy back. Edits therefore reach the settings only on
 * apply.
 */
package com.intellij.database.settings;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.settings.UserPatterns.ParameterPattern;
import com.intellij.openapi.Disposable;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;
import java.util.ArrayList;

/** The settings page's table of parameter patterns: a copy of the settings' patterns until it is applied. */
public class UserParametersTable {
  private final ListTableModel<ParameterPattern> myModel = new ListTableModel<>(new ColumnInfo<ParameterPattern, String>(
    DatabaseBundle.message("settings.parameter.patterns")) {
    @Override
    public String valueOf(ParameterPattern pattern) {
      return pattern.getRegexp();
    }
  });
  private final JBTable myTable = new JBTable(myModel);
  private final JComponent myComponent;

  public UserParametersTable(Disposable parent) {
    myComponent = ToolbarDecorator.createDecorator(myTable).disableAddAction().setRemoveAction(b -> {
      int[] rows = myTable.getSelectedRows();
      // Rows are removed from the highest selected index down, so each removal leaves the indices
      // still to go unchanged; with rows 1 and 3 selected, 3 goes first, then 1.
      for (int i = rows.length - 1; i >= 0; i--) myModel.removeRow(rows[i]);
    }).createPanel();
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public void reset(DatabaseSettings settings) {
    myModel.setItems(new ArrayList<>(settings.getUserPatterns().patterns));
  }

  public boolean isModified(DatabaseSettings settings) {
    return !myModel.getItems().equals(settings.getUserPatterns().patterns);
  }

  public void apply(DatabaseSettings settings) {
    settings.getUserPatterns().patterns = new ArrayList<>(myModel.getItems());
  }
}
