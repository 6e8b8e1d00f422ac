// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.util.ui.StatusText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

public class AddEditDeleteListPanel<T> extends JPanel {
  protected final DefaultListModel<T> myListModel = new DefaultListModel<>();
  protected final JList<T> myList = new JList<>(myListModel);
  private final StatusText myEmptyText = new StatusText(myList);

  /**
   * Ignores the title and builds no add, edit or remove toolbar, unlike the platform panel, which
   * shows both.
   */
  public AddEditDeleteListPanel(String title, List<T> initialList) {
    for (T item : initialList) myListModel.addElement(item);
    add(myList);
  }

  public StatusText getEmptyText() {
    return myEmptyText;
  }

  protected T editSelectedItem(T item) {
    return null;
  }

  protected T findItemToAdd() {
    return null;
  }

  public List<T> getListItems() {
    return new ArrayList<>(Collections.list(myListModel.elements()));
  }

  protected JButton[] createButtons() {
    return new JButton[0];
  }
}
