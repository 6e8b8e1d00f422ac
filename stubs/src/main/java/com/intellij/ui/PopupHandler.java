// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;

import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/** Shows a component's context menu; the stand-in host shows no menus. */
public class PopupHandler extends MouseAdapter {
  public static PopupHandler installPopupHandler(JComponent component, ActionGroup group, String place) {
    PopupHandler handler = new PopupHandler();
    component.addMouseListener(handler);
    return handler;
  }

  public static PopupHandler installPopupMenu(JComponent component, ActionGroup group, String place) {
    return installPopupHandler(component, group, place);
  }
}
