// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

public interface EditorMouseMotionListener {
  default void mouseMoved(EditorMouseEvent event) {
  }
}
