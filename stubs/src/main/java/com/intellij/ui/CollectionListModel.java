// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.AbstractListModel;
import java.util.ArrayList;
import java.util.List;

public class CollectionListModel<T> extends AbstractListModel<T> {
  private final List<T> myItems;

  public CollectionListModel(List<T> items) {
    myItems = new ArrayList<>(items);
  }

  public CollectionListModel() {
    myItems = new ArrayList<>();
  }

  public void add(java.util.List<? extends T> items) {
    for (T item : items) add(item);
  }

  public void add(T item) {
    myItems.add(item);
    fireIntervalAdded(this, myItems.size() - 1, myItems.size() - 1);
  }

  public void remove(T item) {
    int index = myItems.indexOf(item);
    if (index >= 0) {
      myItems.remove(index);
      fireIntervalRemoved(this, index, index);
    }
  }

  public void removeAll() {
    int size = myItems.size();
    myItems.clear();
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
  }

  public void replaceAll(List<? extends T> items) {
    removeAll();
    myItems.addAll(items);
    if (!myItems.isEmpty()) fireIntervalAdded(this, 0, myItems.size() - 1);
  }

  public List<T> toList() {
    return getItems();
  }

  public void setElementAt(T item, int index) {
    myItems.set(index, item);
    fireContentsChanged(this, index, index);
  }

  public void removeRow(int index) {
    myItems.remove(index);
    fireIntervalRemoved(this, index, index);
  }

  /** A copy of the items, in order. */
  public List<T> getItems() {
    // The platform model returns a read-only view that follows later changes; this stub's copy
    // does not.
    return new ArrayList<>(myItems);
  }

  @Override
  public int getSize() {
    return myItems.size();
  }

  @Override
  public T getElementAt(int index) {
    return myItems.get(index);
  }
}
