// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

public class TreeStructureUtil {
  /** The name of the stored setting that turns the named sorter or filter on. */
  public static String getPropertyName(String name) {
    return "tree.structure." + name;
  }
}
