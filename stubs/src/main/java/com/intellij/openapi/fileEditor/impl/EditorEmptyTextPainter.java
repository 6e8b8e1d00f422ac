// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;

/** The hints shown where no editor is open: one line an action or tool window, with its shortcut. */
public class EditorEmptyTextPainter {
  /** The hint lines for the editors' area. */
  public UIUtil.TextPainter createTextPainter(JComponent splitters) {
    UIUtil.TextPainter painter = new UIUtil.TextPainter();
    advertiseActions(splitters, painter);
    return painter;
  }

  protected void advertiseActions(JComponent splitters, UIUtil.TextPainter painter) {
  }

  /** How far down the area the hints start. */
  protected double heightRatio() {
    return 0.375;
  }

  protected void appendAction(UIUtil.TextPainter painter, String action, String shortcut) {
    if (shortcut == null || shortcut.isEmpty()) return;
    painter.appendLine(action + " " + shortcut);
  }

  protected void appendToolWindow(UIUtil.TextPainter painter, String action, String toolWindowId, JComponent splitters) {
    appendAction(painter, action, getActionShortcutText("Activate" + toolWindowId.replace(" ", "") + "ToolWindow"));
  }

  protected void appendSearchEverywhere(UIUtil.TextPainter painter) {
    appendAction(painter, "Search Everywhere", getActionShortcutText("SearchEverywhere"));
  }

  protected void appendDnd(UIUtil.TextPainter painter) {
    painter.appendLine("Drop files here to open them");
  }

  /** The first keyboard shortcut of the registered action, or an empty text. */
  protected String getActionShortcutText(String actionId) {
    AnAction action = ActionManager.getInstance().getAction(actionId);
    return action == null ? "" : KeymapUtil.getFirstKeyboardShortcutText(action);
  }
}
