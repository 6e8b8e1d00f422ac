// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

public interface VisibleAreaListener {
  default void visibleAreaChanged(VisibleAreaEvent e) {
  }
}
