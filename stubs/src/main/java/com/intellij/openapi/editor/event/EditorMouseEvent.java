// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.VisualPosition;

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
}
