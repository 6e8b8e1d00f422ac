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

  /** The id the action is registered under, or null. */
  public String getId(AnAction action) {
    return Registry.actionId(action);
  }

  /** The action's first keyboard shortcut in the keymap; the stand-in host has no keymap, so none. */
  public KeyboardShortcut getKeyboardShortcut(String actionId) {
    return null;
  }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    return new ActionToolbar() {
    };
  }

  /** A popup menu of the group's actions. */
  public ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) {
    javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu() {
      /** Without a screen or a window to show it in, the menu is shown as the menu selection: its invoker is kept and its listeners are told. */
      @Override
      public void show(java.awt.Component invoker, int x, int y) {
        if (!java.awt.GraphicsEnvironment.isHeadless() && invoker != null && javax.swing.SwingUtilities.getWindowAncestor(invoker) != null) {
          super.show(invoker, x, y);
          return;
        }
        setInvoker(invoker);
        firePopupMenuWillBecomeVisible();
        javax.swing.MenuSelectionManager.defaultManager().setSelectedPath(new javax.swing.MenuElement[]{this});
      }
    };
    for (AnAction action : group.getChildren(null)) {
      javax.swing.JMenuItem item = new javax.swing.JMenuItem(action.getTemplatePresentation().getText());
      // a chosen item runs its action with the data of the component the menu was opened on
      item.addActionListener(e -> action.actionPerformed(menu.getInvoker() == null ? null : AnActionEvent.createFromDataContext(
        place, null, com.intellij.ide.DataManager.getInstance().getDataContext(menu.getInvoker()))));
      menu.add(item);
    }
    return () -> menu;
  }
}
