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
public class FinderRecursivePanel<T> extends javax.swing.JPanel implements com.intellij.openapi.Disposable {
  private final DefaultListModel<T> myModel = new DefaultListModel<>();
  private final JList<T> myList = new JList<>(myModel);
  private JComponent myRightComponent;

  public FinderRecursivePanel() {
    this(null);
  }

  private com.intellij.openapi.project.Project myProject;
  private FinderRecursivePanel<?> myParent;

  public FinderRecursivePanel(FinderRecursivePanel<?> parent) {
    this(parent == null ? null : parent.getProject(), parent, null);
  }

  /** The first panel of the project, its state kept under the group id. */
  public FinderRecursivePanel(com.intellij.openapi.project.Project project, String groupId) {
    this(project, null, groupId);
  }

  /** A panel of the project, right of its parent (null for the first), its state kept under the group id. */
  public FinderRecursivePanel(com.intellij.openapi.project.Project project, FinderRecursivePanel<?> parent, String groupId) {
    super(new BorderLayout());
    myProject = project;
    myParent = parent;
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

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  public FinderRecursivePanel<?> getParentPanel() {
    return myParent;
  }

  /** Whether this is the first panel (it has no parent). */
  public boolean isRootPanel() {
    return myParent == null;
  }

  /** Makes the panel right of the list again for the selected item (where forced, even if it is the same item). */
  public void updateRightComponent(boolean force) {
    if (myRightComponent != null) remove(myRightComponent);
    T item = myList.getSelectedValue();
    myRightComponent = item == null ? null : createRightComponent(item);
    if (myRightComponent instanceof FinderRecursivePanel<?> panel) panel.initPanel();
    if (myRightComponent != null) add(myRightComponent, BorderLayout.EAST);
    revalidate();
  }

  public T getSelectedValue() {
    return myList.getSelectedValue();
  }

  /** The data of the key for the panel's actions: the parent's, else none. */
  public Object getData(String dataId) {
    return myParent == null ? null : myParent.getData(dataId);
  }

  /** Draws an item in the list (the stand-in's list draws the item's text and icon). */
  protected void doCustomizeCellRenderer(SimpleColoredComponent comp, JList list, T value, int index, boolean selected, boolean hasFocus) {
  }

  @Override
  public void dispose() {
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

  /** The panel shown right of the list where the item gives none; none by default. */
  protected JComponent createDefaultRightComponent() {
    return null;
  }
}
