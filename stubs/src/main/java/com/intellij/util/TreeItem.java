// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree of values. */
public class TreeItem<Data> {
  private final Data myData;
  private TreeItem<Data> myParent;
  private final List<TreeItem<Data>> myChildren = new ArrayList<>();

  public TreeItem(Data data) {
    myData = data;
  }

  public Data getData() {
    return myData;
  }

  public TreeItem<Data> getParent() {
    return myParent;
  }

  public List<TreeItem<Data>> getChildren() {
    return myChildren;
  }

  public void addChild(TreeItem<Data> child) {
    child.myParent = this;
    myChildren.add(child);
  }
}
