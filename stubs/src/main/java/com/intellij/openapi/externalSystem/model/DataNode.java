// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model;

import java.util.ArrayList;
import java.util.List;

/** A node of an imported project's data tree: its data, its kind, its parent and children. */
public class DataNode<T> {
  private final Key<T> myKey;
  private final T myData;
  private final DataNode<?> myParent;
  private final List<DataNode<?>> myChildren = new ArrayList<>();

  public DataNode(Key<T> key, T data, DataNode<?> parent) {
    myKey = key;
    myData = data;
    myParent = parent;
  }

  public <C> DataNode<C> createChild(Key<C> key, C data) {
    DataNode<C> child = new DataNode<>(key, data, this);
    myChildren.add(child);
    return child;
  }

  public Key<T> getKey() {
    return myKey;
  }

  public T getData() {
    return myData;
  }

  public DataNode<?> getParent() {
    return myParent;
  }

  public List<DataNode<?>> getChildren() {
    return myChildren;
  }
}
