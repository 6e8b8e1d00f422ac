// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;

import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/** Shows a component's context menu; the stand-in host shows no menus. */
public class PopupHandler extends MouseAdapter {
  /** With the place unknown. */
  public static PopupHandler installUnknownPopupHandler(JComponent component, ActionGroup group,
                                                       com.intellij.openapi.actionSystem.ActionManager actionManager) {
    return installPopupHandler(component, group, "unknown");
  }

  public static PopupHandler installPopupHandler(JComponent component, ActionGroup group, String place) {
    PopupHandler handler = new PopupHandler();
    component.addMouseListener(handler);
    return handler;
  }

  public static PopupHandler installPopupHandler(JComponent component, ActionGroup group, String place,
                                                 com.intellij.openapi.actionSystem.ActionManager actionManager) {
    return installPopupHandler(component, group, place);
  }

  /** With the group that the action manager registers under the id. */
  public static PopupHandler installPopupHandler(JComponent component, String groupId, String place) {
    return installPopupHandler(component, (ActionGroup)com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(groupId), place);
  }

  public static PopupHandler installPopupMenu(JComponent component, ActionGroup group, String place) {
    return installPopupHandler(component, group, place);
  }

  /** Shows the menu at the point; called on a popup-trigger click. */
  public void invokePopup(java.awt.Component comp, int x, int y) {
  }

  @Override
  public void mousePressed(java.awt.event.MouseEvent e) {
    if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY());
  }

  @Override
  public void mouseReleased(java.awt.event.MouseEvent e) {
    if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY());
  }
}
