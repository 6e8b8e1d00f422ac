// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

public interface DocumentEx extends com.intellij.openapi.editor.Document {
  default boolean isInBulkUpdate() {
    return false;
  }

  /** The ranges that edits may not change: the stand-in's documents keep none. */
  default java.util.List<com.intellij.openapi.editor.RangeMarker> getGuardedBlocks() {
    return java.util.List.of();
  }
}
