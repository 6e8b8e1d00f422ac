// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

/** A structure view node that sorts by a key of its own. */
public interface SortableTreeElement extends TreeElement {
  default String getAlphaSortKey() {
    return null;
  }
}
