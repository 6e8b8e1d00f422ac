/*
 * Zooms and pans the overview panel's view from the keyboard, but only while its
 * "Overview.AllowKeyboardNavigation" client property is Boolean.TRUE; otherwise every key is
 * ignored. Keypad plus and minus scale the zoom by 1.25, and the arrow keys recenter the view half
 * a viewport away.
 */
package app.table;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;

class OverviewKeyHandler implements KeyListener {
  private final OverviewPanel panel;

  OverviewKeyHandler(OverviewPanel panel) {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    if (!Boolean.TRUE.equals(panel.getClientProperty("Overview.AllowKeyboardNavigation"))) {
      return;
    }
    int c = e.getKeyCode();
    switch (c) {
      case KeyEvent.VK_ADD:
        // Pressing plus and then minus restores the zoom, for example 2.0 to 2.5 and back to 2.0.
        panel.view.setZoom(panel.view.getZoom() * 1.25);
        panel.view.refresh();
        break;

      case KeyEvent.VK_SUBTRACT:
        panel.view.setZoom(panel.view.getZoom() / 1.25);
        panel.view.refresh();
        break;

      case KeyEvent.VK_LEFT: {
        Point2D p = panel.view.getPosition();
        // The step is half the viewport width in model units, so a 400-pixel viewport at zoom 2
        // moves the center 100 units left.
        double x = p.getX() - 0.5 * panel.view.getViewport().getWidth() / panel.view.getZoom();
        double y = p.getY();
        panel.centerOn(x, y, 0.5);
      }
      break;

      case KeyEvent.VK_RIGHT: {
        Point2D p = panel.view.getPosition();
        double x = p.getX() + 0.5 * panel.view.getViewport().getWidth() / panel.view.getZoom();
        double y = p.getY();
        panel.centerOn(x, y, 0.5);
      }
      break;

      case KeyEvent.VK_UP: {
        Point2D p = panel.view.getPosition();
        double x = p.getX();
        double y = p.getY() - 0.5 * panel.view.getViewport().getHeight() / panel.view.getZoom();
        panel.centerOn(x, y, 0.5);
      }
      break;

      case KeyEvent.VK_DOWN: {
        Point2D p = panel.view.getPosition();
        double x = p.getX();
        double y = p.getY() + 0.5 * panel.view.getViewport().getHeight() / panel.view.getZoom();
        panel.centerOn(x, y, 0.5);
      }
      break;

    }
  }
}
