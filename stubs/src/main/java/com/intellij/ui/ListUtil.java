// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import java.util.List;

public class ListUtil {
  /** Removes the list's selected rows from its model (a DefaultListModel) and gives them back. */
  public static <T> List<T> removeSelectedItems(JList<T> list) {
    List<T> removed = list.getSelectedValuesList();
    if (list.getModel() instanceof DefaultListModel<T> model) {
      int[] indices = list.getSelectedIndices();
      for (int i = indices.length - 1; i >= 0; i--) model.remove(indices[i]);
    }
    return removed;
  }

  /** Removes the selected rows that the condition accepts (all where it is null) and gives them back. */
  public static <T> List<T> removeSelectedItems(JList<T> list, com.intellij.openapi.util.Condition<? super T> condition) {
    List<T> removed = new java.util.ArrayList<>();
    if (list.getModel() instanceof DefaultListModel<T> model) {
      int[] indices = list.getSelectedIndices();
      for (int i = indices.length - 1; i >= 0; i--) {
        T item = model.get(indices[i]);
        if (condition == null || condition.value(item)) {
          model.remove(indices[i]);
          removed.add(0, item);
        }
      }
    }
    return removed;
  }
}
