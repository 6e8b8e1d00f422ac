// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface FoldRegion extends com.intellij.openapi.editor.RangeMarker {
  default boolean isExpanded() {
    return true;
  }

  default String getPlaceholderText() {
    return "";
  }

  default void setExpanded(boolean expanded) {
  }
}
