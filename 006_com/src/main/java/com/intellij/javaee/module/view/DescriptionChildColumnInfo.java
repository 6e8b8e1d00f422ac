/*
 * Provides an editable table column that shows and edits the first description child of each row's
 * DOM element, found through the element's generic info rather than a typed getter.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/** The table column of a row element's (first) description. */
public class DescriptionChildColumnInfo<T extends DomElement> extends ColumnInfo<T, String> {
  /**
   * One text-field editor shared by every row.
   */
  private final TableCellEditor myEditor = new DefaultCellEditor(new JTextField());

  public DescriptionChildColumnInfo() {
    super(J2EEBundle.message("column.name.description"));
  }

  private static DomCollectionChildDescription descriptions(DomElement element) {
    return element.getGenericInfo().getCollectionChildDescription("description");
  }

  /**
   * Returns the first description's string value, or null when the element has none; the loop
   * returns on its first pass.
   */
  public String valueOf(T element) {
    for (DomElement description : descriptions(element).getValues(element)) {
      return ((GenericDomValue<?>)description).getStringValue();
    }
    return null;
  }

  public void setValue(T element, String value) {
    final DomCollectionChildDescription descriptions = descriptions(element);
    // Reuses the first description, or adds one when there is none, so editing an empty cell
    // creates the child.
    DomElement description = descriptions.getValues(element).isEmpty() ? descriptions.addValue(element) : descriptions.getValues(element).get(0);
    if (description != null) ((GenericDomValue<?>)description).setStringValue(value);
  }

  public boolean isCellEditable(T element) {
    return true;
  }

  public TableCellEditor getEditor(T element) {
    return myEditor;
  }
}
