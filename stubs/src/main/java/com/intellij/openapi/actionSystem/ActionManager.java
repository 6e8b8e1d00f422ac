// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import host.Registry;

public class ActionManager {
  private static final ActionManager instance = new com.intellij.openapi.actionSystem.ex.ActionManagerEx();

  public static ActionManager getInstance() {
    return instance;
  }

  public AnAction getAction(String id) {
    return (AnAction)Registry.action(id);
  }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    return new ActionToolbar() {
    };
  }

  /** A popup menu of the group's actions. */
  public ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) {
    javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
    for (AnAction action : group.getChildren(null)) {
      javax.swing.JMenuItem item = new javax.swing.JMenuItem(action.getTemplatePresentation().getText());
      item.addActionListener(e -> action.actionPerformed(null));
      menu.add(item);
    }
    return () -> menu;
  }
}
