/*
 * Shows the configuration files in a two-column table: an active checkbox and the read-only path.
 * setFiles replaces the rows with the given file objects themselves, so ticking a box changes
 * those objects. Each tick then calls saveChanges, which a subclass overrides to store the list.
 * Disabling the editor stops all edits.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.oss.jetty.JettyBundle;
import com.intellij.openapi.fileChooser.FileTypeDescriptor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** The list of configuration files (or modules): each path, and whether the start uses it; a change is saved at once. */
public class JettyConfigFilesEditor {
  /**
   * The table's rows, in row order; setFiles holds the caller's objects rather than copies.
   */
  private final List<JettyConfigFile> myFiles = new ArrayList<>();
  private final JPanel myMainPanel = new JPanel(new BorderLayout());
  private final JTable myTable;
  private FileTypeDescriptor myConfigFileTypeDescriptor;

  public JettyConfigFilesEditor() {
    myTable = new JTable(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return myFiles.size();
      }

      @Override
      public int getColumnCount() {
        // Column 0 is the active flag and column 1 the path.
        return 2;
      }

      @Override
      public String getColumnName(int column) {
        return JettyBundle.getText(column == 0 ? "JettyConfigFilesEditor.column.active" : "JettyConfigFilesEditor.column.path");
      }

      @Override
      public Class<?> getColumnClass(int column) {
        // Declaring Boolean makes JTable render and edit column 0 as a checkbox.
        return column == 0 ? Boolean.class : String.class;
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        // Only the checkbox column can be edited, and only while the table is enabled.
        return column == 0 && myTable.isEnabled();
      }

      @Override
      public Object getValueAt(int row, int column) {
        JettyConfigFile file = myFiles.get(row);
        return column == 0 ? file.isActive() : file.getPath();
      }

      @Override
      public void setValueAt(Object value, int row, int column) {
        // Anything but Boolean.TRUE, null included, clears the flag.
        myFiles.get(row).setActive(Boolean.TRUE.equals(value));
        saveChanges();
      }
    });
    myMainPanel.add(new JScrollPane(myTable), BorderLayout.CENTER);
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  public void setConfigFileTypeDescriptor(FileTypeDescriptor descriptor) {
    myConfigFileTypeDescriptor = descriptor;
  }

  public FileTypeDescriptor getConfigFileTypeDescriptor() {
    return myConfigFileTypeDescriptor;
  }

  public void setFiles(List<JettyConfigFile> files) {
    myFiles.clear();
    // The model is refreshed after the rows change, so the table redraws the new list.
    myFiles.addAll(files);
    ((AbstractTableModel)myTable.getModel()).fireTableDataChanged();
  }

  public List<JettyConfigFile> getFiles() {
    // A new list that holds the same file objects, so its flags follow later edits.
    return new ArrayList<>(myFiles);
  }

  public void setEnabled(boolean enabled) {
    // This also switches off editing through isCellEditable.
    myTable.setEnabled(enabled);
  }

  /** Called after each change of the list; saves nothing by default. */
  protected void saveChanges() {
  }
}
