// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

public interface CaretListener {
  default void caretPositionChanged(CaretEvent event) {
  }

  default void caretAdded(CaretEvent event) {
  }

  default void caretRemoved(CaretEvent event) {
  }
}
