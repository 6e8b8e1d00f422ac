// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.hover;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/** Told when the mouse enters, moves over and leaves a component it was added to. */
public abstract class HoverListener {
  public abstract void mouseEntered(Component component, int x, int y);

  public abstract void mouseMoved(Component component, int x, int y);

  public abstract void mouseExited(Component component);

  /** Added until the parent is disposed. */
  public void addTo(JComponent component, com.intellij.openapi.Disposable parent) {
    addTo(component);
  }

  public void addTo(JComponent component) {
    MouseAdapter adapter = new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent e) {
        HoverListener.this.mouseEntered(e.getComponent(), e.getX(), e.getY());
      }

      @Override
      public void mouseMoved(MouseEvent e) {
        HoverListener.this.mouseMoved(e.getComponent(), e.getX(), e.getY());
      }

      @Override
      public void mouseExited(MouseEvent e) {
        HoverListener.this.mouseExited(e.getComponent());
      }
    };
    component.addMouseListener(adapter);
    component.addMouseMotionListener(adapter);
  }
}
