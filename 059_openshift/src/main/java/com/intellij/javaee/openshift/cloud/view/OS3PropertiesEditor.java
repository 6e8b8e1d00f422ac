/*
 * Shows name/value properties in a table, with a toolbar action that copies the selected cell to
 * the clipboard. setItems copies the given list into myItems and feeds it to the table wrapper.
 * The copy action reads back from myItems by row index, so the table rows and that list must keep
 * the same order.
 */
package com.intellij.javaee.openshift.cloud.view;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationPropertyImpl;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.remoteServer.util.Column;
import com.intellij.remoteServer.util.JTableWrapper;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;

import java.awt.Dimension;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class OS3PropertiesEditor {

  private final JTableWrapper<OS3ApplicationPropertyImpl, ColumnBase> myTableWrapper;
  private final JPanel myPanel;
  /**
   * This is a private copy of the caller's list, which is the source the copy action indexes into.
   */
  private List<OS3ApplicationPropertyImpl> myItems;

  public OS3PropertiesEditor() {
    final JBTable table = new JBTable();

    // Column order matters: the copy action treats column 0 as the name and every other column as
    // the value.
    myTableWrapper = new JTableWrapper<OS3ApplicationPropertyImpl, ColumnBase>(table, new ColumnBase[]{new NameColumn(), new ValueColumn()});

    myPanel = ToolbarDecorator.createDecorator(table).addExtraAction(new CopyAction()).createPanel();
    // A width of -1 leaves the width to the layout and fixes the preferred height at 200.
    myPanel.setPreferredSize(new Dimension(-1, 200));
  }

  public JPanel getPanel() {
    return myPanel;
  }

  private void update() {
    myTableWrapper.setInputRows(myItems);
  }

  public void setItems(List<OS3ApplicationPropertyImpl> items) {
    // Copying the list keeps later edits to the caller's list from shifting rows out from under
    // the copy action.
    myItems = new ArrayList<OS3ApplicationPropertyImpl>(items);
    update();
  }

  public abstract static class ColumnBase extends Column<OS3ApplicationPropertyImpl> {
    public ColumnBase(String name) {
      super(name);
    }
  }

  private static class NameColumn extends ColumnBase {
    NameColumn() { super("Name"); }
    @Override
    public Object getColumnValue(OS3ApplicationPropertyImpl row) {
      return row.getName();
    }
  }
  private static class ValueColumn extends ColumnBase {
    ValueColumn() { super("Value"); }
    @Override
    public Object getColumnValue(OS3ApplicationPropertyImpl row) {
      return row.getValue();
    }
  }

  private class CopyAction extends AnActionButton {

    CopyAction() {
      super("Copy selection to clipboard", AllIcons.Actions.Copy);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // The selected view row is used directly as an index into myItems.
      final int row = myTableWrapper.getTable().getSelectedRow();
      // A row of -1 means nothing is selected, so nothing is copied.
      if (row == -1) {
        return;
      }

      final int column = myTableWrapper.getTable().getSelectedColumn();
      if (column == -1) {
        return;
      }

      final OS3ApplicationPropertyImpl variable = myItems.get(row);
      // Column 0 copies the name, and any other column copies the value.
      final StringSelection selection = new StringSelection(column == 0 ? variable.getName() : variable.getValue());
      CopyPasteManager.getInstance().setContents(selection);
    }

  }
}
