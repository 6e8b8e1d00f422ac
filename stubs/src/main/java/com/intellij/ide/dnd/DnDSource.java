// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.dnd;

public interface DnDSource {
  /**
   * This stub refuses every drag, while the platform leaves this method abstract.
   */
  default boolean canStartDragging(DnDAction action, java.awt.Point dragOrigin) {
    return false;
  }

  default DnDDragStartBean startDragging(DnDAction action, java.awt.Point dragOrigin) {
    return null;
  }

  default com.intellij.openapi.util.Pair<java.awt.Image, java.awt.Point> createDraggedImage(DnDAction action, java.awt.Point dragOrigin,
                                                                                            DnDDragStartBean bean) {
    return null;
  }
}
