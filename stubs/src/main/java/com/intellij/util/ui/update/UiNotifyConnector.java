// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.update;

import java.awt.Component;
import java.awt.event.HierarchyEvent;

/** Tells the activatable when the component is shown or hidden. */
public class UiNotifyConnector {
  public UiNotifyConnector(Component component, Activatable target) {
    component.addHierarchyListener(e -> {
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
        if (component.isShowing()) target.showNotify(); else target.hideNotify();
      }
    });
  }
}
