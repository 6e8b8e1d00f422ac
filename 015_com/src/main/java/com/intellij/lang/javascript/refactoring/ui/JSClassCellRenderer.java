package com.intellij.lang.javascript.refactoring.ui;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import java.awt.Component;

/** Shows a class in a list or combo box by its qualified name. */
public class JSClassCellRenderer extends DefaultListCellRenderer {
  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
    Object shown = value instanceof JSClass ? ((JSClass)value).getQualifiedName() : value;
    return super.getListCellRendererComponent(list, shown, index, selected, focused);
  }
}
