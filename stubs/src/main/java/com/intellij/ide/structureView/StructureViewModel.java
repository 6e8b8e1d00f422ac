// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;

/**
 * A null root here, where every platform model supplies its own.
 */
public interface StructureViewModel {
  default Filter[] getFilters() {
    return new Filter[0];
  }

  interface ElementInfoProvider extends StructureViewModel {
    default boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
      return false;
    }

    default boolean isAlwaysLeaf(StructureViewTreeElement element) {
      return false;
    }
  }

  default StructureViewTreeElement getRoot() {
    return null;
  }
}
