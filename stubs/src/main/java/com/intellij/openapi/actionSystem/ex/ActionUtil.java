// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;

public final class ActionUtil {
  public static final com.intellij.openapi.util.Key<Boolean> HIDE_DROPDOWN_ICON = com.intellij.openapi.util.Key.create("HIDE_DROPDOWN_ICON");

  private ActionUtil() {
  }

  /** The action that a chain of delegating actions ends in; the stand-in's actions delegate to none. */
  public static AnAction getDelegateChainRootAction(AnAction action) {
    return action;
  }

  /** The action takes the registered action's text, description, icon and shortcuts. */
  public static void copyFrom(AnAction action, String actionId) {
    AnAction source = com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(actionId);
    if (source == null) return;
    action.getTemplatePresentation().copyFrom(source.getTemplatePresentation());
    action.copyShortcutFrom(source);
  }

  /** Performs the action as a click on the component in the place: its event takes the component's data. */
  public static void invokeAction(AnAction action, java.awt.Component component, String place, java.awt.event.InputEvent inputEvent,
                                  Runnable onDone) {
    action.actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent.createFromInputEvent(
      inputEvent, place, null, com.intellij.ide.DataManager.getInstance().getDataContext(component)));
    if (onDone != null) onDone.run();
  }

  /** The shortcut of the mnemonic in the action's text: the stand-in's texts have none. */
  public static com.intellij.openapi.actionSystem.ShortcutSet getMnemonicAsShortcut(AnAction action) {
    return null;
  }
}
