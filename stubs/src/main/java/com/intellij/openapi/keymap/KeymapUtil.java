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

  public static String getShortcutText(com.intellij.openapi.actionSystem.Shortcut shortcut) {
    return String.valueOf(shortcut);
  }
}
