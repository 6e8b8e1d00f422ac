// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.ui;

/** A panel with one check box for an inspection's boolean field of that name. */
public class SingleCheckboxOptionsPanel extends javax.swing.JPanel {
  public SingleCheckboxOptionsPanel(String label, Object owner, String property) {
    javax.swing.JCheckBox box = new javax.swing.JCheckBox(label);
    try {
      java.lang.reflect.Field field = findField(owner.getClass(), property);
      field.setAccessible(true);
      box.setSelected(field.getBoolean(owner));
      box.addActionListener(e -> {
        try {
          field.setBoolean(owner, box.isSelected());
        }
        catch (IllegalAccessException ignored) {
        }
      });
    }
    catch (ReflectiveOperationException ignored) {
    }
    add(box);
  }

  private static java.lang.reflect.Field findField(Class<?> type, String name) throws NoSuchFieldException {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        return c.getDeclaredField(name);
      }
      catch (NoSuchFieldException ignored) {
      }
    }
    throw new NoSuchFieldException(name);
  }
}
