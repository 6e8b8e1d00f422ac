// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface CaretModel {
  default void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean blockSelection, boolean scrollToCaret) {
  }

  default void moveToLogicalPosition(LogicalPosition pos) {
  }

  default void moveToOffset(int offset) {
  }

  default int getOffset() {
    return 0;
  }

  default VisualPosition getVisualPosition() {
    return new VisualPosition(0, 0);
  }

  /**
   * Null in this stub, so getAllCarets gives an empty list and getPrimaryCaret null; the
   * platform's model always has a current caret.
   */
  default com.intellij.openapi.editor.Caret getCurrentCaret() {
    return null;
  }

  default void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener) {
  }

  default java.util.List<Caret> getAllCarets() {
    Caret caret = getCurrentCaret();
    return caret == null ? java.util.List.of() : java.util.List.of(caret);
  }

  default LogicalPosition getLogicalPosition() {
    return new LogicalPosition(0, 0);
  }

  /** How many carets the editor has; the stand-in's editors have one. */
  default int getCaretCount() {
    return 1;
  }

  default Caret getPrimaryCaret() {
    return getCurrentCaret();
  }

  default void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener, com.intellij.openapi.Disposable parentDisposable) {
  }

  default int getVisualLineStart() {
    return getOffset();
  }
}
