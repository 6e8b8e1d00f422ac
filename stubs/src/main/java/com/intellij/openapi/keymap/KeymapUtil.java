// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.ShortcutSet;

import javax.swing.KeyStroke;

public class KeymapUtil {
  /** The shortcuts of the action in the active keymap: none in the stand-in. */
  public static com.intellij.openapi.actionSystem.ShortcutSet getActiveKeymapShortcuts(String actionId) {
    return new com.intellij.openapi.actionSystem.CustomShortcutSet();
  }
  /**
   * Empty here, as is getKeystrokeText, and getKeyStroke gives null; the host derives all three
   * from the shortcuts.
   */
  public static String getFirstKeyboardShortcutText(ShortcutSet set) {
    return "";
  }

  public static String createTooltipText(String name, AnAction action) {
    return name;
  }

  public static String getKeystrokeText(KeyStroke keyStroke) {
    return "";
  }

  public static KeyStroke getKeyStroke(ShortcutSet shortcutSet) {
    return null;
  }

  /**
   * Falls back to toString, not the host's key text.
   */
  public static String getShortcutText(com.intellij.openapi.actionSystem.Shortcut shortcut) {
    return String.valueOf(shortcut);
  }

  public static String getFirstKeyboardShortcutText(com.intellij.openapi.actionSystem.AnAction action) {
    return getFirstKeyboardShortcutText(action == null ? null : action.getShortcutSet());
  }

  /** The shortcuts' texts, joined. */
  public static String getShortcutsText(com.intellij.openapi.actionSystem.Shortcut[] shortcuts) {
    StringBuilder result = new StringBuilder();
    for (com.intellij.openapi.actionSystem.Shortcut shortcut : shortcuts) {
      if (result.length() > 0) result.append(", ");
      result.append(getShortcutText(shortcut));
    }
    return result.toString();
  }
}
