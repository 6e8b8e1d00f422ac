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

  @Override
  public int getSize() {
    return myItems.size();
  }

  @Override
  public T getElementAt(int index) {
    return myItems.get(index);
  }
}
