// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** A list of items each with a check box; the listener is told when one is checked or unchecked. */
public class CheckBoxList<T> extends JList<T> {
  private CheckBoxListListener myListener;
  private final Map<T, Boolean> mySelected = new LinkedHashMap<>();
  private final DefaultListModel<T> myModel = new DefaultListModel<>();
  private String myEmptyText;

  public CheckBoxList(CheckBoxListListener listener) {
    myListener = listener;
    setModel(myModel);
  }

  public CheckBoxList() {
    this(null);
  }

  /** The listener told when an item is checked or unchecked. */
  public void setCheckBoxListListener(CheckBoxListListener listener) {
    myListener = listener;
  }

  /** Adds the item, checked or not. */
  public void addItem(T item, String text, boolean selected) {
    myModel.addElement(item);
    mySelected.put(item, selected);
  }

  public boolean isItemSelected(int index) {
    return isItemSelected(getItemAt(index));
  }

  /** Whether the list holds no item. */
  public boolean isEmpty() {
    return myModel.isEmpty();
  }

  public void setItems(List<T> items, Function<? super T, String> presentation) {
    myModel.clear();
    mySelected.clear();
    for (T item : items) {
      myModel.addElement(item);
      mySelected.put(item, false);
    }
  }

  public T getItemAt(int index) {
    return myModel.get(index);
  }

  public boolean isItemSelected(T item) {
    return Boolean.TRUE.equals(mySelected.get(item));
  }

  public void setItemSelected(T item, boolean selected) {
    mySelected.put(item, selected);
  }

  /** Checks or unchecks the item at the index as the user would, telling the listener. */
  public void checkItem(int index, boolean value) {
    mySelected.put(getItemAt(index), value);
    if (myListener != null) myListener.checkBoxSelectionChanged(index, value);
  }

  public void setEmptyText(String text) {
    myEmptyText = text;
  }

  public String getEmptyText() {
    return myEmptyText;
  }
}
