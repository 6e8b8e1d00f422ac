// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.componentsList.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Lays the visible children out top to bottom, each at its preferred height and the container's full width. */
public class VerticalStackLayout implements LayoutManager {
  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
  }

  @Override
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int width = parent.getWidth() - insets.left - insets.right;
    int y = insets.top;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      int height = c.getPreferredSize().height;
      c.setBounds(insets.left, y, width, height);
      y += height;
    }
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, false);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, true);
  }

  private static Dimension size(Container parent, boolean minimum) {
    Insets insets = parent.getInsets();
    int width = 0;
    int height = 0;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
      width = Math.max(width, d.width);
      height += d.height;
    }
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }
}
