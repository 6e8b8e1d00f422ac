// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

import java.util.Collection;
import java.util.Collections;

/** A group of a structure view's nodes. */
public interface Group {
  default com.intellij.navigation.ItemPresentation getPresentation() {
    return null;
  }

  default Collection<TreeElement> getChildren() {
    return Collections.emptyList();
  }
}
