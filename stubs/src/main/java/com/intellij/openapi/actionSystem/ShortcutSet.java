// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public interface ShortcutSet {

  default Shortcut[] getShortcuts() {
    return new Shortcut[0];
  }
}
