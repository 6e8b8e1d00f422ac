/*
 * Shows template parameter definitions in a four-column table (name, description, value, required)
 * inside a toolbar panel with an edit button. setItems copies the given list and loads it into the
 * table wrapper. Editing opens a settings dialog on a copy of the selected row. Only when that
 * dialog is confirmed does the copy replace the list entry; the table is then reloaded and the row
 * selected again. getItems returns the working list with all confirmed edits.
 */
package com.intellij.javaee.openshift.cloud.view;

import com.intellij.javaee.openshift.cloud.OS3TemplateParameterDefinitionImpl;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.remoteServer.util.Column;
import com.intellij.remoteServer.util.JTableWrapper;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class OS3TemplateParametersEditor {
  /**
   * Turns each row object into cells through the column objects passed in the constructor, in that
   * order.
   */
  private final JTableWrapper<OS3TemplateParameterDefinitionImpl, ColumnBase> myTableWrapper;
  private final JPanel myPanel;
  private final JBTable myTable = new JBTable();
  private List<OS3TemplateParameterDefinitionImpl> myItems;

  public OS3TemplateParametersEditor() {
    myTableWrapper = new JTableWrapper<>(myTable, new ColumnBase[]{new NameColumn(), new DescriptionColumn(), new ValueColumn(), new RequiredColumn()});
    final ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myTable).setEditAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        editItem();
      }
    }).setEditActionUpdater(e -> true);
    myPanel = decorator.createPanel();
  }

  private void editItem() {
    final int selectedIndex = myTable.getSelectedRow();
    if (selectedIndex == -1) {

      return;
    }
    // The selected table row index is used directly as the index into myItems.
    final OS3TemplateParameterDefinitionImpl selectedItem = myItems.get(selectedIndex);
    // The dialog edits a copy made by the copy constructor, so cancelling leaves the stored item
    // unchanged.
    final OS3TemplateParameterDefinitionImpl editedItem = cloneItem(selectedItem);
    // editConfigurable returns false when the dialog is cancelled, and then neither the list nor
    // the table changes.
    if (!ShowSettingsUtil.getInstance().editConfigurable(myPanel, createItemConfigurable(editedItem))) {
      return;
    }
    // The confirmed copy takes the original's place at the same index before the table is
    // reloaded.
    myItems.set(selectedIndex, editedItem);
    update(selectedIndex);
  }


  private static Configurable createItemConfigurable(OS3TemplateParameterDefinitionImpl item) {
    return new OS3TemplateParameterConfigurable(item);
  }

  private static OS3TemplateParameterDefinitionImpl cloneItem(OS3TemplateParameterDefinitionImpl item) {
    return new OS3TemplateParameterDefinitionImpl(item);
  }


  /**
   * Reloads every row, then selects exactly one row, e.g. index 2 gives the selection interval
   * 2..2.
   */
  private void update(int selectedIndex) {
    update();
    myTable.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
  }

  public JPanel getPanel() {
    return myPanel;
  }

  private void update() {
    myTableWrapper.setInputRows(myItems);
  }

  public void setItems(List<OS3TemplateParameterDefinitionImpl> items) {
    // Copies the caller's list, so confirmed edits replace entries in this editor's list and not
    // in the caller's.
    myItems = new ArrayList<>(items);
    update();
  }

  /**
   * Returns the working list itself, not a copy; it stays null until setItems has been called.
   */
  public List<OS3TemplateParameterDefinitionImpl> getItems() {
    return myItems;
  }

  public static abstract class ColumnBase extends Column<OS3TemplateParameterDefinitionImpl> {
    public ColumnBase(String name) {
      super(name);
    }
  }

  private static class NameColumn extends ColumnBase {
    NameColumn() {
      super("Name");
    }

    @Override
    public Object getColumnValue(OS3TemplateParameterDefinitionImpl row) {
      return row.getName();
    }
  }

  private static class DescriptionColumn extends ColumnBase {
    DescriptionColumn() {
      super("Description");
    }

    @Override
    public Object getColumnValue(OS3TemplateParameterDefinitionImpl row) {
      return row.getDescription();
    }
  }


  private static class ValueColumn extends ColumnBase {
    ValueColumn() {
      super("Value");
    }

    @Override
    public Object getColumnValue(OS3TemplateParameterDefinitionImpl row) {
      return row.getValue();
    }
  }

  private static class RequiredColumn extends ColumnBase {
    RequiredColumn() {
      super("Required");
    }

    /**
     * Declares Boolean as the cell class for the required flag.
     */
    public Class<?> getValueClass() {
      return Boolean.class;
    }

    @Override
    public Object getColumnValue(OS3TemplateParameterDefinitionImpl row) {
      return row.isRequired();
    }
  }
}
