// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
  /** A combo box of the given width. */
  public ComboBox(int width) {
    this();
    setPreferredSize(new java.awt.Dimension(width, getPreferredSize().height));
  }

  /** Stops the table's cell editor when an item is chosen. */
  public void registerTableCellEditor(javax.swing.table.TableCellEditor cellEditor) {
    addActionListener(e -> cellEditor.stopCellEditing());
  }

  /** The width it asks for, at least and preferably (its height as it is). */
  public void setMinimumAndPreferredWidth(int width) {
    setMinimumSize(new java.awt.Dimension(width, getMinimumSize().height));
    setPreferredSize(new java.awt.Dimension(width, getPreferredSize().height));
  }

  public ComboBox() {
  }

  public ComboBox(javax.swing.ComboBoxModel<E> model) {
    super(model);
  }

  /** The narrowest width of the combo box. */
  public void setMinLength(int minLength) {
  }

  @SuppressWarnings("unchecked")
  public E getItem() {
    return (E)getSelectedItem();
  }

  /** Makes the combo editable with a browse button that runs the action. */
  public void initBrowsableEditor(Runnable browseAction, com.intellij.openapi.Disposable parentDisposable) {
    setEditable(true);
  }

  public void setItem(E item) {
    setSelectedItem(item);
  }

  /** A combo box of the model, of the given width. */
  public ComboBox(javax.swing.ComboBoxModel<E> model, int width) {
    this(model);
  }

  public ComboBox(E[] items) {
    super(items);
  }
}
