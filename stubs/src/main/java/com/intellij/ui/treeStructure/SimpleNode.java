// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure;

/** A node of a simple tree. */
public class SimpleNode {
  public Object getElement() {
    return this;
  }
}
