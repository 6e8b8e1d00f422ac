// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import com.intellij.openapi.util.Pair;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A table of items edited in place, with a message for each row and one for the whole, given by validate. */
public abstract class ValidatingTableEditor<Item> {
  public interface Fix extends Runnable {
  }

  public interface RowHeightProvider {
    int getRowHeight();
  }

  private final List<Item> myItems = new ArrayList<>();
  private final List<String> myMessages = new ArrayList<>();
  private ColumnInfo<Item, ?>[] myColumns = new ColumnInfo[0];
  private String myMessage;
  private final JTable myTable = new JTable(new AbstractTableModel() {
    @Override
    public int getRowCount() {
      return myItems.size();
    }

    @Override
    public int getColumnCount() {
      return myColumns.length;
    }

    @Override
    public String getColumnName(int column) {
      return myColumns[column].getName();
    }

    @Override
    public Object getValueAt(int row, int column) {
      return myColumns[column].valueOf(myItems.get(row));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      return myColumns[column].isCellEditable(myItems.get(row));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setValueAt(Object value, int row, int column) {
      ((ColumnInfo<Item, Object>)myColumns[column]).setValue(myItems.get(row), value);
      updateMessage(-1, null);
    }
  });
  private final JPanel myPanel = new JPanel(new BorderLayout());

  protected ValidatingTableEditor() {
    // Only the scrolled table goes into the panel in this stub; the platform's editor also shows
    // the validation message and buttons to add and remove rows.
    myPanel.add(new JScrollPane(myTable), BorderLayout.CENTER);
  }

  protected abstract Item cloneOf(Item item);

  protected Item createItem() {
    return null;
  }

  protected Pair<String, Fix> validate(List<? extends Item> items, List<? super String> messages) {
    return null;
  }

  public JComponent getContentPane() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myTable;
  }

  public void setModel(ColumnInfo<Item, ?>[] columns, List<Item> items) {
    myColumns = columns;
    myItems.clear();
    for (Item item : items) myItems.add(cloneOf(item));
    ((AbstractTableModel)myTable.getModel()).fireTableStructureChanged();
    updateMessage(-1, null);
  }

  public List<Item> getItems() {
    return Collections.unmodifiableList(myItems);
  }

  public void setTableHeader(JTableHeader header) {
    myTable.setTableHeader(header);
  }

  /** Validates the items again (row -1) and keeps the messages. */
  public void updateMessage(int row, String message) {
    myMessages.clear();
    for (int i = 0; i < myItems.size(); i++) myMessages.add(null);
    Pair<String, Fix> result = validate(myItems, myMessages);
    myMessage = result == null ? null : result.first;
    if (row >= 0 && row < myMessages.size()) myMessages.set(row, message);
  }

  public String getMessage() {
    return myMessage;
  }
}
