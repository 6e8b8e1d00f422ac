// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

/** Edits a cell with a combo box of the editor's items. */
public abstract class ComboBoxCellEditor extends javax.swing.DefaultCellEditor {
  protected ComboBoxCellEditor() {
    super(new javax.swing.JComboBox<String>());
  }

  protected java.util.List<String> getComboBoxItems() {
    return java.util.List.of();
  }

  protected boolean isComboboxEditable() {
    return false;
  }

  @Override
  public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected, int row, int column) {
    @SuppressWarnings("unchecked") javax.swing.JComboBox<String> comboBox = (javax.swing.JComboBox<String>)getComponent();
    comboBox.setModel(new javax.swing.DefaultComboBoxModel<>(getComboBoxItems().toArray(new String[0])));
    comboBox.setEditable(isComboboxEditable());
    comboBox.setSelectedItem(value);
    return comboBox;
  }
}
