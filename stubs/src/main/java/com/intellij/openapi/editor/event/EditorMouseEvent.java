// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.VisualPosition;
import com.intellij.openapi.editor.LogicalPosition;

public class EditorMouseEvent {
  private final int offset;
  private final VisualPosition visualPosition;

  public EditorMouseEvent(int offset, VisualPosition visualPosition) {
    this.offset = offset;
    this.visualPosition = visualPosition;
  }

  public int getOffset() {
    return offset;
  }

  public VisualPosition getVisualPosition() {
    return visualPosition;
  }

  private java.awt.event.MouseEvent mouseEvent;
  private LogicalPosition logicalPosition;

  public EditorMouseEvent(java.awt.event.MouseEvent mouseEvent, int offset, LogicalPosition logicalPosition) {
    // The visual position simply copies the logical line and column here, where the IDE maps it
    // through folds and soft wraps.
    this(offset, new VisualPosition(logicalPosition.line, logicalPosition.column));
    this.mouseEvent = mouseEvent;
    this.logicalPosition = logicalPosition;
  }

  public java.awt.event.MouseEvent getMouseEvent() {
    return mouseEvent;
  }

  public LogicalPosition getLogicalPosition() {
    return logicalPosition != null ? logicalPosition : new LogicalPosition(visualPosition.line, visualPosition.column);
  }
}
