// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class CommonShortcuts {
  /**
   * Holds no key here, unlike the platform's Enter shortcut.
   */
  public static final ShortcutSet ENTER = new ShortcutSet() {
  };

  public static final ShortcutSet ESCAPE = new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0));

  public static ShortcutSet getNewForDialogs() {
    return new ShortcutSet() {
    };
  }

  /**
   * Empty here, while the platform gives the Delete key.
   */
  public static ShortcutSet getDelete() {
    return new ShortcutSet() {
    };
  }

  public static ShortcutSet getDuplicate() {
    return new ShortcutSet() {
    };
  }

  public static ShortcutSet getFind() {
    return new ShortcutSet() {
    };
  }

  public static final ShortcutSet MOVE_UP = new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_UP, java.awt.event.InputEvent.ALT_DOWN_MASK | java.awt.event.InputEvent.SHIFT_DOWN_MASK));
  public static final ShortcutSet MOVE_DOWN = new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DOWN, java.awt.event.InputEvent.ALT_DOWN_MASK | java.awt.event.InputEvent.SHIFT_DOWN_MASK));
  public static final ShortcutSet INSERT = new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_INSERT, 0));

  public static ShortcutSet getRename() {
    return new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, java.awt.event.InputEvent.SHIFT_DOWN_MASK));
  }

  public static ShortcutSet getEditSource() {
    return new CustomShortcutSet(new javax.swing.KeyStroke[0]);
  }
}
