// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.keymap.impl.ui;

import com.intellij.openapi.options.Configurable;

/** The keymap settings page. */
public class KeymapPanel implements Configurable {
  /** Shows the action of that id in the keymap (the stand-in shows no page). */
  public void selectAction(String actionId) {
  }
}
