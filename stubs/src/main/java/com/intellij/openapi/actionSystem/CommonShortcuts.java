// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class CommonShortcuts {
  public static final ShortcutSet ENTER = new ShortcutSet() {
  };

  public static ShortcutSet getFind() {
    return new ShortcutSet() {
    };
  }
}
