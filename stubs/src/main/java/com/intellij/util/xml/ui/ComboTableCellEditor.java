// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A table cell editor choosing one of an enum's values (and an empty one where null is allowed). */
public class ComboTableCellEditor extends javax.swing.DefaultCellEditor {
  public ComboTableCellEditor(Class<? extends Enum> type, boolean nullable) {
    super(new javax.swing.JComboBox<Object>(values(type, nullable)));
  }

  private static Object[] values(Class<? extends Enum> type, boolean nullable) {
    java.util.List<Object> values = new java.util.ArrayList<>();
    if (nullable) values.add("");
    values.addAll(java.util.Arrays.asList(type.getEnumConstants()));
    return values.toArray();
  }
}
