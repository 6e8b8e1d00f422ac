// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface RangeMarker extends com.intellij.openapi.util.Segment {
  default int getStartOffset() {
    return 0;
  }

  default int getEndOffset() {
    return 0;
  }

  default boolean isValid() {
    return true;
  }

  default Document getDocument() {
    return null;
  }

  default void setGreedyToLeft(boolean greedy) {
  }

  default void setGreedyToRight(boolean greedy) {
  }

  default void dispose() {
  }
}
