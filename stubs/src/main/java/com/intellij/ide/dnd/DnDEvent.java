// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.dnd;

import com.intellij.ui.awt.RelativeRectangle;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public interface DnDEvent {
  enum DropTargetHighlightingType {
    RECTANGLE, FILLED_RECTANGLE, H_ARROWS, V_ARROWS, TEXT, ERROR_TEXT
  }

  Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException;

  default Component getHandlerComponent() {
    return null;
  }

  /** What is dragged, as the drag source attached it. */
  default Object getAttachedObject() {
    return null;
  }

  default void hideHighlighter() {
  }

  default void setHighlighting(RelativeRectangle rectangle, DropTargetHighlightingType type) {
  }

  default void setDropPossible(boolean possible, String message) {
  }

  default void setDropPossible(boolean possible) {
    setDropPossible(possible, null);
  }

  /** Asks the target whether it takes the drop; its answer. */
  default boolean delegateUpdateTo(DnDTarget target) {
    return target.update(this);
  }

  default void delegateDropTo(DnDTarget target) {
    target.drop(this);
  }

  default Point getPointOn(Component component) {
    return new Point();
  }
}
