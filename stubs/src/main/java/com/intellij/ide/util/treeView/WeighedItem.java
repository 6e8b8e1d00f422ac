// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

/** A tree item that tells its place among its siblings: lighter ones go first. */
public interface WeighedItem {
  int getWeight();
}
