// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

public interface EditorMouseListener {
  default void mouseReleased(EditorMouseEvent event) {
  }

  default void mouseExited(EditorMouseEvent event) {
  }
}
