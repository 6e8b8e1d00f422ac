// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface CaretModel {
  default void moveToOffset(int offset) {
  }

  default int getOffset() {
    return 0;
  }

  default com.intellij.openapi.editor.Caret getCurrentCaret() {
    return null;
  }

  default void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener) {
  }
}
