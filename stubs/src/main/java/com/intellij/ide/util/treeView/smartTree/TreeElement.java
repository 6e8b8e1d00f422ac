// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

public interface TreeElement {

  default TreeElement[] getChildren() {
    return new TreeElement[0];
  }

  default com.intellij.navigation.ItemPresentation getPresentation() {
    return new com.intellij.navigation.ItemPresentation() {};
  }
}
