// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

/** An action placeholder whose text and shortcuts others take. */
public class EmptyAction extends AnAction {
  /** Gives the action the registered action's text and shortcuts, where that one is registered. */
  public static void setupAction(AnAction action, String id, JComponent component) {
    AnAction registered = ActionManager.getInstance().getAction(id);
    if (registered == null) return;
    String text = registered.getTemplatePresentation().getText();
    if (text != null) action.getTemplatePresentation().setText(text);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
