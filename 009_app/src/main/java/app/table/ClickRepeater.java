/*
 * Repeats an action while a mouse button is held down. A press starts a Swing timer bound to the
 * action, a release stops it, and a click fires the action once more directly. Before each start,
 * both delays may be overridden from numeric client properties that the host holds under the given
 * keys.
 */
package app.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Timer;

class ClickRepeater implements MouseListener {
  Timer repeatTimer;
  private final Action action;
  private final String initialDelayKey;
  private final String delayKey;
  private final int initialDelay;
  private final int delay;
  private final ComponentHost host;

  public ClickRepeater(ComponentHost host, Action action) {
    this(host, action, null, null);
  }

  /**
   * By default the action repeats every 60 ms after a 300 ms wait. The two-argument constructor
   * passes null keys, which keeps those defaults.
   */
  public ClickRepeater(ComponentHost host, Action action, String delayKey, String initialDelayKey) {
    this.host = host;
    this.delay = 60; // Milliseconds
    this.initialDelay = 300;
    this.action = action;
    this.delayKey = delayKey;
    this.initialDelayKey = initialDelayKey;
    this.repeatTimer = new Timer(delay, action);
    repeatTimer.setInitialDelay(initialDelay);
  }

  @Override public void mouseEntered(MouseEvent e) {}
  @Override public void mouseExited(MouseEvent e) {}

  @Override public void mousePressed(MouseEvent e) {
    // A null or whitespace-only key skips the lookup. A property that is absent or not a Number
    // leaves the current delay, so an earlier override stays in effect on later presses.
    if (delayKey != null && delayKey.trim().length() > 0) {
      Object clientProperty;

      clientProperty = host.getClientProperty(delayKey);
      if (clientProperty != null && clientProperty instanceof Number) { repeatTimer.setDelay(((Number)clientProperty).intValue()); }
    }

    if (initialDelayKey != null && initialDelayKey.trim().length() > 0) {
      Object clientProperty;

      clientProperty = host.getClientProperty(initialDelayKey);
      if (clientProperty != null && clientProperty instanceof Number) {
        repeatTimer.setInitialDelay(((Number)clientProperty).intValue());
      }
    }

    repeatTimer.start();
  }

  @Override public void mouseClicked(MouseEvent e) {
    // The action receives a null event here, unlike the timer's own firings.
    action.actionPerformed(null);
  }

  @Override public void mouseReleased(MouseEvent e) {
    repeatTimer.stop();
  }
}
