// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.popup.list;

import com.intellij.openapi.ui.popup.ListPopupStep;

import javax.swing.AbstractListModel;
import java.util.ArrayList;
import java.util.List;

/** A list popup's items: its step's values, read again on {@link #updateOriginalList()}. */
public class ListPopupModel<T> extends AbstractListModel<T> {
  private final ListPopupStep<T> myStep;
  private final List<T> myItems = new ArrayList<>();

  public ListPopupModel(ListPopupStep<T> step) {
    myStep = step;
    myItems.addAll(step.getValues());
  }

  public void updateOriginalList() {
    int old = myItems.size();
    myItems.clear();
    myItems.addAll(myStep.getValues());
    if (old > 0) fireIntervalRemoved(this, 0, old - 1);
    if (!myItems.isEmpty()) fireIntervalAdded(this, 0, myItems.size() - 1);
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
