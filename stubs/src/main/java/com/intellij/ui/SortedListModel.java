// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.AbstractListModel;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A list model kept sorted by its comparator. */
public class SortedListModel<T> extends AbstractListModel<T> {
  private final Comparator<? super T> myComparator;
  private final List<T> myItems = new ArrayList<>();

  public SortedListModel(Comparator<? super T> comparator) {
    myComparator = comparator;
  }

  public static <T> SortedListModel<T> create(Comparator<? super T> comparator) {
    return new SortedListModel<>(comparator);
  }

  public int add(T item) {
    int index = 0;
    while (index < myItems.size() && myComparator.compare(myItems.get(index), item) <= 0) index++;
    myItems.add(index, item);
    fireIntervalAdded(this, index, index);
    return index;
  }

  public void remove(T item) {
    int index = myItems.indexOf(item);
    if (index >= 0) {
      myItems.remove(index);
      fireIntervalRemoved(this, index, index);
    }
  }

  public void clear() {
    int size = myItems.size();
    myItems.clear();
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
  }

  public List<T> getItems() {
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
