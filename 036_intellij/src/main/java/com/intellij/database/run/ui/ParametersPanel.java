package com.intellij.database.run.ui;

import com.intellij.database.script.ScriptModel;
import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import java.awt.BorderLayout;
import java.util.LinkedHashSet;
import java.util.Set;

/** The console's parameters tab: a row for each parameter of the script (its name and value); edits go to the storage on commit. */
public class ParametersPanel extends JPanel {
  private final ScriptModel.PStorage myStorage;
  private final ScriptModel<?> myModel;
  private final DefaultTableModel myTableModel = new DefaultTableModel(new Object[]{"Name", "Value"}, 0) {
    @Override
    public boolean isCellEditable(int row, int column) {
      return column == 1;
    }
  };
  private final JTable myTable = new JTable(myTableModel);

  public ParametersPanel(@NotNull ScriptModel.PStorage storage, @NotNull ScriptModel<?> model) {
    super(new BorderLayout());
    myStorage = storage;
    myModel = model;
    add(new JScrollPane(myTable), BorderLayout.CENTER);
    refresh();
  }

  /** The rows anew: the script's parameters (each name once, in order) with their values in the storage. */
  public void refresh() {
    if (myTable.isEditing()) myTable.getCellEditor().stopCellEditing();
    myTableModel.setRowCount(0);
    Set<String> names = new LinkedHashSet<>();
    for (ScriptModel.ParamIt<?> it : myModel.parameters()) {
      String name = it.name();
      if (name != null) names.add(name);
    }
    for (String name : names) {
      myTableModel.addRow(new Object[]{name, myStorage.getValue(name)});
    }
  }

  /** The values edited go to the storage (an emptied one is dropped from it). */
  public void commit() {
    if (myTable.isEditing()) myTable.getCellEditor().stopCellEditing();
    for (int row = 0; row < myTableModel.getRowCount(); row++) {
      String name = (String)myTableModel.getValueAt(row, 0);
      Object value = myTableModel.getValueAt(row, 1);
      myStorage.setValue(name, value == null || "".equals(value) ? null : value);
    }
  }
}
