// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

public interface StructureView extends com.intellij.openapi.Disposable {
  default StructureViewModel getTreeModel() {
    return null;
  }

  @Override
  default void dispose() {
  }
}
