// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

/** Turns tree elements into anchors kept by the tree and back; the stand-in keeps the elements themselves. */
public class TreeAnchorizer {
  private static final TreeAnchorizer INSTANCE = new TreeAnchorizer();

  public static TreeAnchorizer getService() {
    return INSTANCE;
  }

  public Object createAnchor(Object element) {
    return element;
  }

  public Object retrieveElement(Object anchor) {
    return anchor;
  }
}
