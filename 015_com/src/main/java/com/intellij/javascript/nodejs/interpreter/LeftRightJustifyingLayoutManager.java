/*
 * Lays out at most two children in one row, inside the insets. The second child gets its preferred
 * width at the right edge, and the first child gets the width left over. The preferred size is the
 * sum of the children's widths and their tallest height, and the minimum size is the same as the
 * preferred size.
 */
package com.intellij.javascript.nodejs.interpreter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Lays out two components on one row: the first at the left, the second at the right; the first gets what room is left. */
public class LeftRightJustifyingLayoutManager implements LayoutManager {
  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int width = 0;
    int height = 0;
    for (Component component : parent.getComponents()) {
      Dimension size = component.getPreferredSize();
      width += size.width;
      height = Math.max(height, size.height);
    }
    // Every child is counted here, although layoutContainer places only the first two.
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  @Override
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int height = parent.getHeight() - insets.top - insets.bottom;
    int right = parent.getWidth() - insets.right;
    Component[] components = parent.getComponents();
    // For example, with width 300, insets of 5 and a second child 80 wide, the second child is
    // placed at x=215 and the first child gets x=5 with width 210.
    int rightWidth = components.length > 1 ? components[1].getPreferredSize().width : 0;
    if (components.length > 1) components[1].setBounds(right - rightWidth, insets.top, rightWidth, height);
    // Each child fills the inner height, and the first child's width is clamped at 0 when the
    // second child is wider than the room.
    if (components.length > 0) components[0].setBounds(insets.left, insets.top, Math.max(0, right - rightWidth - insets.left), height);
  }
}
