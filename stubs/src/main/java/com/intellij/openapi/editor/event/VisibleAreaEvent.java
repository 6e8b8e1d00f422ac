// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

public class VisibleAreaEvent extends java.util.EventObject {
  /**
   * Not a platform constructor: here both rectangles stay null, the new one included.
   */
  public VisibleAreaEvent(com.intellij.openapi.editor.Editor editor) {
    super(editor);
  }

  private java.awt.Rectangle oldRectangle;
  private java.awt.Rectangle newRectangle;

  public VisibleAreaEvent(com.intellij.openapi.editor.Editor editor, java.awt.Rectangle oldRectangle, java.awt.Rectangle newRectangle) {
    this(editor);
    this.oldRectangle = oldRectangle;
    this.newRectangle = newRectangle;
  }

  public java.awt.Rectangle getOldRectangle() {
    return oldRectangle;
  }

  public java.awt.Rectangle getNewRectangle() {
    return newRectangle;
  }

  public com.intellij.openapi.editor.Editor getEditor() {
    return (com.intellij.openapi.editor.Editor)getSource();
  }
}
