// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.ui;

import com.intellij.codeInspection.LocalInspectionTool;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** An inspection's options panel with one whole-number field, bound to the inspection's field of the given name. */
public class SingleIntegerFieldOptionsPanel extends JPanel {
  public SingleIntegerFieldOptionsPanel(String labelString, LocalInspectionTool owner, String property, int integerFieldColumns) {
    add(new JLabel(labelString));
    JFormattedTextField field = new JFormattedTextField(readValue(owner, property));
    field.setColumns(integerFieldColumns);
    field.addPropertyChangeListener("value", e -> writeValue(owner, property, ((Number)field.getValue()).intValue()));
    add(field);
  }

  private static int readValue(LocalInspectionTool owner, String property) {
    try {
      java.lang.reflect.Field field = owner.getClass().getField(property);
      return field.getInt(owner);
    }
    catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  private static void writeValue(LocalInspectionTool owner, String property, int value) {
    try {
      owner.getClass().getField(property).setInt(owner, value);
    }
    catch (ReflectiveOperationException ignored) {
    }
  }
}
