// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface ScrollingModel {
  default void scrollToCaret(ScrollType scrollType) {
  }

  default void scrollTo(LogicalPosition pos, ScrollType scrollType) {
  }

  /**
   * An empty rectangle in this stub; the platform gives the part of the editor now in view.
   */
  default java.awt.Rectangle getVisibleArea() {
    return new java.awt.Rectangle();
  }

  default void addVisibleAreaListener(com.intellij.openapi.editor.event.VisibleAreaListener listener) {
  }

  default void addVisibleAreaListener(com.intellij.openapi.editor.event.VisibleAreaListener listener, com.intellij.openapi.Disposable disposable) {
  }

  default void removeVisibleAreaListener(com.intellij.openapi.editor.event.VisibleAreaListener listener) {
  }

  default int getVerticalScrollOffset() {
    return 0;
  }

  default void scrollVertically(int scrollOffset) {
  }

  default void disableAnimation() {
  }

  default void enableAnimation() {
  }
}
