// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.TreeElement;

public interface StructureViewTreeElement extends TreeElement, com.intellij.pom.Navigatable {

  default Object getValue() {
    return null;
  }
}
