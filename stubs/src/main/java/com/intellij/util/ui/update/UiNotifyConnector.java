// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.update;

import java.awt.Component;
import java.awt.event.HierarchyEvent;

/** Tells the activatable when the component is shown or hidden. */
public class UiNotifyConnector implements com.intellij.openapi.Disposable {
  /** Runs the runnable the first time the component is shown (at once where it shows already; never for no component). */
  public static void doWhenFirstShown(javax.swing.JComponent component, Runnable runnable) {
    if (component == null) return;
    if (component.isShowing()) {
      runnable.run();
      return;
    }
    boolean[] done = new boolean[1];
    new UiNotifyConnector(component, new Activatable() {
      @Override
      public void showNotify() {
        if (!done[0]) {
          done[0] = true;
          runnable.run();
        }
      }
    });
  }

  public UiNotifyConnector(Component component, Activatable target) {
    component.addHierarchyListener(e -> {
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
        if (component.isShowing()) target.showNotify(); else target.hideNotify();
      }
    });
  }

  @Override
  public void dispose() {
  }

  /** Tells the target of the component's first show only. */
  public static class Once extends UiNotifyConnector {
    public Once(Component component, Activatable target) {
      super(component, new Activatable() {
        private boolean myShown;

        @Override
        public void showNotify() {
          if (myShown) return;
          myShown = true;
          target.showNotify();
        }
      });
    }
  }
}
