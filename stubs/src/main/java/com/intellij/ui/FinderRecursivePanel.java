// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** A list of items whose selected item opens the next panel to its right. */
public class FinderRecursivePanel<T> extends javax.swing.JPanel {
  private final DefaultListModel<T> myModel = new DefaultListModel<>();
  private final JList<T> myList = new JList<>(myModel);
  private JComponent myRightComponent;

  public FinderRecursivePanel() {
    this(null);
  }

  public FinderRecursivePanel(FinderRecursivePanel<?> parent) {
    super(new BorderLayout());
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
        @SuppressWarnings("unchecked") T item = (T)value;
        JLabel label = (JLabel)super.getListCellRendererComponent(list, getItemText(item), index, selected, focused);
        label.setIcon(getItemIcon(item));
        return label;
      }
    });
    myList.addListSelectionListener(e -> {
      if (myRightComponent != null) remove(myRightComponent);
      T item = myList.getSelectedValue();
      myRightComponent = item == null ? null : createRightComponent(item);
      if (myRightComponent instanceof FinderRecursivePanel<?> panel) panel.initPanel();
      if (myRightComponent != null) add(myRightComponent, BorderLayout.EAST);
      revalidate();
    });
    add(new JScrollPane(myList), BorderLayout.CENTER);
  }

  /** Fills the list from the items. */
  public void initPanel() {
    updatePanel();
  }

  public void updatePanel() {
    myModel.clear();
    myModel.addAll(getListItems());
  }

  protected List<T> getListItems() {
    return List.of();
  }

  protected String getItemText(T item) {
    return String.valueOf(item);
  }

  protected Icon getItemIcon(T item) {
    return null;
  }

  protected boolean hasChildren(T item) {
    return false;
  }

  /** The panel shown right of the list for the selected item; none by default. */
  protected JComponent createRightComponent(T item) {
    return null;
  }
}
