// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.keymap;

/** A set of key bindings of actions. */
public interface Keymap {
  /** Whether the user may change it (the bundled keymaps may not). */
  default boolean canModify() {
    return true;
  }
}
