// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import javax.swing.Icon;
import javax.swing.JComboBox;

/** The kinds offered in a new-file dialog, each shown by its name and icon and known by its id. */
public class TemplateKindCombo extends javax.swing.JPanel {
  public record Item(String name, Icon icon, String id) {
    @Override
    public String toString() {
      return name;
    }
  }

  private final JComboBox<Item> myComboBox = new JComboBox<>();

  public TemplateKindCombo() {
    super(new java.awt.BorderLayout());
    add(myComboBox, java.awt.BorderLayout.CENTER);
  }

  public void addItem(String presentableName, Icon icon, String id) {
    myComboBox.addItem(new Item(presentableName, icon, id));
  }

  public JComboBox<Item> getComboBox() {
    return myComboBox;
  }

  /** The id of the chosen kind. */
  public String getSelectedName() {
    Object item = myComboBox.getSelectedItem();
    return item instanceof Item ? ((Item)item).id() : null;
  }

  public void setSelectedName(String id) {
    for (int i = 0; i < myComboBox.getItemCount(); i++) {
      if (myComboBox.getItemAt(i).id().equals(id)) {
        myComboBox.setSelectedIndex(i);
        return;
      }
    }
  }
}
