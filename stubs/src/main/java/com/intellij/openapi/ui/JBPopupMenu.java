// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JPopupMenu;
import java.awt.Component;

public class JBPopupMenu extends JPopupMenu {
  /** Shows the menu under the component. */
  public static void showBelow(Component component, JPopupMenu popupMenu) {
    popupMenu.show(component, 0, component.getHeight());
  }
}
