// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.hover;

import java.awt.Component;
import java.awt.Point;
import javax.swing.JComponent;
import javax.swing.JList;

/** Tells which list row the mouse is over; the row index is kept on the list as a client property. */
public abstract class ListHoverListener extends HoverListener {
  private static final String HOVERED_INDEX = "ListHoverListener.hoveredIndex";

  public static final ListHoverListener DEFAULT = new ListHoverListener() {
    @Override
    public void onHover(JList<?> list, int index) {
    }
  };

  public static int getHoveredIndex(JComponent component) {
    Object index = component.getClientProperty(HOVERED_INDEX);
    return index instanceof Integer ? (Integer)index : -1;
  }

  public abstract void onHover(JList<?> list, int index);

  private void update(Component component, int index) {
    if (!(component instanceof JList<?> list)) return;
    if (getHoveredIndex(list) == index) return;
    list.putClientProperty(HOVERED_INDEX, index);
    onHover(list, index);
  }

  @Override
  public void mouseEntered(Component component, int x, int y) {
    mouseMoved(component, x, y);
  }

  @Override
  public void mouseMoved(Component component, int x, int y) {
    if (component instanceof JList<?> list) {
      int index = list.locationToIndex(new Point(x, y));
      update(component, index >= 0 && list.getCellBounds(index, index).contains(x, y) ? index : -1);
    }
  }

  @Override
  public void mouseExited(Component component) {
    update(component, -1);
  }
}
