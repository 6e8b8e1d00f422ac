// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomFixedChildDescription;

/** A table column of one value child of the rows' elements: its text, edited with the editor (a text or a combo's choice). */
public class ChildGenericValueColumnInfo<T extends DomElement> extends com.intellij.util.ui.ColumnInfo<T, Object> {
  private final DomFixedChildDescription myDescription;
  private final javax.swing.table.TableCellEditor myEditor;

  public ChildGenericValueColumnInfo(String name, DomFixedChildDescription description, javax.swing.table.TableCellEditor editor) {
    super(name);
    myDescription = description;
    myEditor = editor;
  }

  private GenericDomValue<?> child(T element) {
    java.util.List<? extends DomElement> values = myDescription.getValues(element);
    return values.isEmpty() ? null : (GenericDomValue<?>)values.get(0);
  }

  @Override
  public String valueOf(T element) {
    GenericDomValue<?> child = child(element);
    return child == null ? null : child.getStringValue();
  }

  @Override
  public void setValue(T element, Object value) {
    GenericDomValue<?> child = child(element);
    // a combo's choice of an enum is written as its value's text
    if (child != null) child.setStringValue(value instanceof com.intellij.util.xml.NamedEnum named ? named.getValue() : value == null ? null : value.toString());
  }

  @Override
  public boolean isCellEditable(T element) {
    return true;
  }

  @Override
  public javax.swing.table.TableCellEditor getEditor(T element) {
    return myEditor;
  }
}
