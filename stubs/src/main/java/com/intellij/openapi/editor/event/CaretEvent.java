// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.LogicalPosition;

public class CaretEvent {
  private final LogicalPosition newPosition;

  public CaretEvent(LogicalPosition newPosition) {
    this.newPosition = newPosition;
  }

  public LogicalPosition getNewPosition() {
    return newPosition;
  }
}
