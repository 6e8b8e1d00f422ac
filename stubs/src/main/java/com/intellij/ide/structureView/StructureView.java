// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

public interface StructureView {
  default StructureViewModel getTreeModel() {
    return null;
  }
}
