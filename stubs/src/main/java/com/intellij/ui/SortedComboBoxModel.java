// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** A combo box model that keeps its items in the comparator's order. */
public class SortedComboBoxModel<T> extends AbstractListModel<T> implements ComboBoxModel<T> {
  private final Comparator<? super T> comparator;
  private final List<T> items = new ArrayList<>();
  private T selected;

  public SortedComboBoxModel(Comparator<? super T> comparator) {
    this.comparator = comparator;
  }

  @Override
  public int getSize() {
    return items.size();
  }

  @Override
  public T getElementAt(int index) {
    return items.get(index);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setSelectedItem(Object item) {
    selected = (T)item;
    fireContentsChanged(this, -1, -1);
  }

  @Override
  public T getSelectedItem() {
    return selected;
  }

  public void add(T item) {
    int index = 0;
    while (index < items.size() && comparator.compare(items.get(index), item) <= 0) index++;
    items.add(index, item);
    fireIntervalAdded(this, index, index);
  }

  public void clear() {
    int size = items.size();
    items.clear();
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
  }

  public java.util.List<T> getItems() {
    return new java.util.ArrayList<>(items);
  }

  public void setAll(java.util.Collection<? extends T> newItems) {
    clear();
    for (T item : newItems) add(item);
  }
}
