// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.util.Key;

/** An action shown as on or off: its state is kept in its presentation. */
public interface Toggleable {
  Key<Boolean> SELECTED_KEY = Key.create("selected");

  static void setSelected(Presentation presentation, boolean selected) {
    presentation.putClientProperty(SELECTED_KEY, selected);
  }
}
