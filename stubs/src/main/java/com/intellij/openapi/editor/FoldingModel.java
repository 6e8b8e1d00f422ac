// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface FoldingModel {
  default FoldRegion[] getAllFoldRegions() {
    return new FoldRegion[0];
  }

  default FoldRegion addFoldRegion(int startOffset, int endOffset, String placeholderText) {
    return null;
  }

  default void runBatchFoldingOperation(Runnable operation) {
    operation.run();
  }
}
