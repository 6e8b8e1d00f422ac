// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface FoldingModel {
  default FoldRegion[] getAllFoldRegions() {
    return new FoldRegion[0];
  }
}
