// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.update;

/** Told when a component is shown and hidden. */
public interface Activatable {
  default void showNotify() {
  }

  default void hideNotify() {
  }
}
