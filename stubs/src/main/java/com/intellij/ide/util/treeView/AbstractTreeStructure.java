// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

/** The structure of a tree: its root and each element's children. */
public class AbstractTreeStructure {
  public Object getRootElement() {
    return null;
  }

  public Object[] getChildElements(Object element) {
    return new Object[0];
  }

  /** Whether the children of the element are built off the event thread. */
  public boolean isToBuildChildrenInBackground(Object element) {
    return false;
  }
}
