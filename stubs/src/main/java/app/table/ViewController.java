// Stand-in for the host platform: only what the parts call.
package app.table;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A view's component and the updater that brings it up to date before it repaints. */
public class ViewController {
  private final JComponent component = new JPanel();
  private final Updater updater = new Updater();

  public static Updater getUpdater(ViewController controller) {
    return controller.updater;
  }

  public static JComponent getComponent(ViewController controller) {
    return controller.component;
  }

  public static class Updater {
    public void update() {
    }
  }
}
