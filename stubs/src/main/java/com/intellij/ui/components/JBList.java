// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JList;
import java.util.Collection;
import java.util.Vector;

public class JBList<E> extends JList<E> {
  public JBList() {
  }

  public JBList(javax.swing.ListModel<E> model) {
    super(model);
  }

  /**
   * Swing builds a read-only model from the vector here, whereas the platform's list builds a
   * DefaultListModel whose items can be changed.
   */
  public JBList(Collection<? extends E> items) {
    super(new Vector<>(items));
  }

  @SafeVarargs
  public JBList(E... items) {
    super(items);
  }

  public static <T> javax.swing.DefaultListModel<T> createDefaultListModel(Iterable<? extends T> items) {
    javax.swing.DefaultListModel<T> model = new javax.swing.DefaultListModel<>();
    for (T item : items) model.addElement(item);
    return model;
  }

  @SafeVarargs
  public static <T> javax.swing.DefaultListModel<T> createDefaultListModel(T... items) {
    return createDefaultListModel(java.util.Arrays.asList(items));
  }

  public int getItemsCount() {
    return getModel().getSize();
  }

  private final com.intellij.ui.ExpandableItemsHandler<Integer> expandableItemsHandler = new com.intellij.ui.ExpandableItemsHandler<>();

  public com.intellij.ui.ExpandableItemsHandler<Integer> getExpandableItemsHandler() {
    return expandableItemsHandler;
  }

  private final com.intellij.util.ui.StatusText myEmptyText = new com.intellij.util.ui.StatusText(this);

  public com.intellij.util.ui.StatusText getEmptyText() {
    return myEmptyText;
  }
}
