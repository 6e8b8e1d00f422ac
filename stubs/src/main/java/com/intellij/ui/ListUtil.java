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
}
