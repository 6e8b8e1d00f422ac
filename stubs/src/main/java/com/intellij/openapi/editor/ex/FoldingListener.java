// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

public interface FoldingListener {
  default void onFoldRegionStateChange(com.intellij.openapi.editor.FoldRegion region) {
  }

  default void beforeFoldRegionRemoved(com.intellij.openapi.editor.FoldRegion region) {
  }

  default void onFoldProcessingEnd() {
  }
}
