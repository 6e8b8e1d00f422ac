// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.LogicalPosition;

public class CaretEvent {
  private final LogicalPosition newPosition;

  public CaretEvent(LogicalPosition newPosition) {
    this.newPosition = newPosition;
  }

  private com.intellij.openapi.editor.Editor myEditor;

  public CaretEvent(com.intellij.openapi.editor.Editor editor, LogicalPosition newPosition) {
    this(newPosition);
    myEditor = editor;
  }

  public com.intellij.openapi.editor.Editor getEditor() {
    return myEditor;
  }

  private LogicalPosition oldPosition;

  public CaretEvent(com.intellij.openapi.editor.Editor editor, LogicalPosition oldPosition, LogicalPosition newPosition) {
    this(editor, newPosition);
    this.oldPosition = oldPosition;
  }

  /**
   * Gives the new position when no old one was passed in, whereas the IDE's event is built with
   * both.
   */
  public LogicalPosition getOldPosition() {
    return oldPosition != null ? oldPosition : newPosition;
  }

  public LogicalPosition getNewPosition() {
    return newPosition;
  }
}
