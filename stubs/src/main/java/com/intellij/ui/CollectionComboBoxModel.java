// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the platform model, which extends CollectionListModel, this stub stands alone, so it
 * cannot go where a CollectionListModel is expected.
 */
public class CollectionComboBoxModel<T> extends AbstractListModel<T> implements ComboBoxModel<T> {
  private final List<T> myItems;
  private Object mySelection;

  public CollectionComboBoxModel() {
    this(new ArrayList<>(), null);
  }

  /** Over the given list itself: items added to it show after update(). */
  public CollectionComboBoxModel(List<T> items) {
    myItems = items;
    mySelection = items.isEmpty() ? null : items.get(0);
  }

  public void update() {
    fireContentsChanged(this, -1, -1);
  }

  public CollectionComboBoxModel(List<T> items, T selection) {
    myItems = new ArrayList<>(items);
    mySelection = selection;
  }

  @Override
  public int getSize() {
    return myItems.size();
  }

  @Override
  public T getElementAt(int index) {
    return myItems.get(index);
  }

  @Override
  public void setSelectedItem(Object item) {
    mySelection = item;
    fireContentsChanged(this, -1, -1);
  }

  @Override
  public Object getSelectedItem() {
    return mySelection;
  }

  @SuppressWarnings("unchecked")
  public T getSelected() {
    return (T)mySelection;
  }

  public List<T> getItems() {
    return myItems;
  }

  public boolean isEmpty() {
    return myItems.isEmpty();
  }

  public void add(T item) {
    myItems.add(item);
    fireIntervalAdded(this, myItems.size() - 1, myItems.size() - 1);
  }

  public void add(List<? extends T> items) {
    if (items.isEmpty()) return;
    int first = myItems.size();
    myItems.addAll(items);
    fireIntervalAdded(this, first, myItems.size() - 1);
  }

  public void removeAll() {
    int size = myItems.size();
    myItems.clear();
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
  }

  public void addAll(int index, java.util.Collection<? extends T> items) {
    if (items.isEmpty()) return;
    myItems.addAll(index, items);
    fireIntervalAdded(this, index, index + items.size() - 1);
  }

  public void sort(java.util.Comparator<? super T> comparator) {
    myItems.sort(comparator);
  }

  public boolean contains(T item) {
    return myItems.contains(item);
  }
}
