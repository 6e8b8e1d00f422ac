// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.util;

import com.intellij.ui.table.TableView;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;

/** A table of elements, one a row, with buttons that add and remove rows. */
public class ListTableWithButtons<T> {
  private final TableView<T> myTableView;
  /**
   * The panel holds only the scrolled table, with no add, remove or copy buttons, unlike the
   * platform, which puts a toolbar of them on the table.
   */
  private final JPanel myPanel = new JPanel(new BorderLayout());

  protected ListTableWithButtons() {
    myTableView = new TableView<>(createListModel());
    myPanel.add(new JScrollPane(myTableView), BorderLayout.CENTER);
  }

  /**
   * These defaults stand where the platform's methods are abstract.
   */
  protected ListTableModel<T> createListModel() {
    return new ListTableModel<>();
  }

  protected T createElement() {
    return null;
  }

  protected boolean isEmpty(T element) {
    return false;
  }

  protected T cloneElement(T variable) {
    return variable;
  }

  protected boolean canDeleteElement(T selection) {
    return true;
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public TableView<T> getTableView() {
    return myTableView;
  }

  public void setValues(List<? extends T> list) {
    myTableView.getListTableModel().setItems(new ArrayList<>(list));
  }

  /** The rows' elements, the empty rows left out. */
  protected List<T> getElements() {
    List<T> result = new ArrayList<>();
    for (T element : myTableView.getListTableModel().getItems()) {
      if (!isEmpty(element)) result.add(element);
    }
    return result;
  }

  public void stopEditing() {
    TableCellEditor editor = myTableView.getCellEditor();
    if (editor != null) editor.stopCellEditing();
  }

  /** A column of the elements' text. */
  protected abstract static class ElementsColumnInfoBase<T> extends ColumnInfo<T, String> {
    protected ElementsColumnInfoBase(String name) {
      super(name);
    }

    protected String getDescription(T element) {
      return null;
    }
  }
}
