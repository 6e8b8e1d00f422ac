// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

/**
 * The stub sets up no editor, so getTextAttributes and customizeEditor are never called.
 */
public class ColoredListCellRenderer<T> extends SimpleColoredComponent implements ListCellRenderer<T> {
  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    // There is no clear() call before this, unlike the platform renderer, which clears the last
    // cell's fragments first.
    customizeCellRenderer(list, value, index, selected, hasFocus);
    return this;
  }

  protected void customizeCellRenderer(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
  }

  @Override
  protected void paintComponent(java.awt.Graphics g) {
    super.paintComponent(g);
    doPaint((java.awt.Graphics2D)g);
  }

  protected void doPaint(java.awt.Graphics2D g) {
  }
}
