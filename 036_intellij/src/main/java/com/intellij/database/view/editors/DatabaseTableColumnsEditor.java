/*
 * Shows the table model's columns as rows of a table, one DatabaseTableColumnEditor per column.
 * Adding, removing and reordering rows go through the helper passed to createTableModel; the
 * helper changes the table model first and returns false or null when the capabilities forbid the
 * action. Each row editor is made by createColumnEditor. It takes its model from the table model's
 * cache and is disposed with the table editor. Any commit on a column's model makes the whole
 * table editor refresh through fromModelToUi. updateFromModel brings the rows back in line with
 * the table model's columns.
 */
package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The columns tab of a table editor: a row editor for each column of the table model, kept in step by
 * updateFromModel; new columns are named {@code column_N}.
 */
public class DatabaseTableColumnsEditor extends DatabaseTableEditor.TabProvider {
  private final DatabaseEditorUtil.DbListTableWithEditor<DatabaseTableColumnEditor> myTable;
  private final JPanel myTablePanel;
  private final ListTableModel<DatabaseTableColumnEditor> myColumnModel;
  private final DatabaseTableEditor myTableEditor;
  private final DatabaseEditorCapabilities.TableEditorCaps myCaps;

  public DatabaseTableColumnsEditor(@NotNull DatabaseTableEditor tableEditor,
                                    @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                    @NotNull TableEditorToolbarsDecorator toolbarsDecorator) {
    // This must be assigned before createTableModel below, because getTableModel and the row
    // helper read the table model through it.
    myTableEditor = tableEditor;
    myCaps = caps;
    myColumnModel = DatabaseEditorUtil.createTableModel(getTableModel(), new DatabaseEditorUtil.EditorModelHelper<>() {
      @Override
      public @Nullable DatabaseTableColumnEditor createRow() {
        if (!myCaps.getColumns().canAdd()) return null;
        // The number is one more than the current count, so a table with three columns gets
        // "column_4", which is added at the end.
        DeColumn column = getTableModel().createColumn("column_" + (getTableModel().getColumnsCount() + 1));
        getTableModel().insertColumn(column, getTableModel().getColumnsCount());
        return createColumnEditor(column);
      }

      @Override
      public boolean removeRow(DatabaseTableColumnEditor item, int idx) {
        if (!myCaps.getColumns().canRemove()) return false;
        // The column leaves the table model first, then its row editor is disposed, which also
        // drops the listener registered on it in createColumnEditor.
        getTableModel().removeColumn(item.getColumn());
        Disposer.dispose(item);
        return true;
      }

      @Override
      public boolean exchangeRows(DatabaseTableColumnEditor item0, int idx0, DatabaseTableColumnEditor item1, int idx1) {
        if (!myCaps.getColumns().canReorder()) return false;
        // Moves item0's column to idx1 by removing it and inserting it there. For [a, b, c] with
        // idx0 0 and idx1 1, the result is [b, a, c]; the reverse move from 1 to 0 also gives [b,
        // a, c].
        getTableModel().removeColumn(item0.getColumn());
        getTableModel().insertColumn(item0.getColumn(), idx1);
        return true;
      }
    }, myCaps.getColumns().canReorder());
    myTable = DatabaseEditorUtil.createTableWithEditor(myColumnModel, myTableEditor, null);
    myTable.getTable().getEmptyText().setText(DatabaseBundle.message("status.text.no.columns"));
    myTablePanel = toolbarsDecorator.decorateColumns(caps, tableEditor, myTable.getTable()).createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myTablePanel, myTable.getTable());
    myTablePanel.setBorder(myTableEditor.getTabComponentBorder());
  }

  @Override
  public void configure(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    // The tab is enabled only when the dialect supports columns.
    setTabEnabled(caps.getColumns().isSupported());
  }

  @Override
  public @Nullable DatabaseTableColumnEditor startItemEditing(@NotNull DeObject column) {
    return DatabaseEditorUtil.startItemEditing(column, myTable, myColumnModel);
  }

  @Override
  public boolean isMyObject(@NotNull DeObject object) {
    return object instanceof DeColumn;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myTablePanel;
  }

  public @NotNull TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  private @NotNull DatabaseTableColumnEditor createColumnEditor(@NotNull DeColumn column) {
    // The basic column is looked up only when the edited table is a BasicTable. Otherwise both are
    // null when the column's capabilities are worked out.
    BasicTable table = ObjectUtils.tryCast(getTableModel().getObject().getEditedBasic(), BasicTable.class);
    BasicTableColumn basic = table == null ? null : ObjectUtils.tryCast(column.getEditedBasic(), BasicTableColumn.class);
    // The cache returns the same model for the same column object, so a row rebuilt for a column
    // shares the model it had before.
    DatabaseTableColumnEditor editor = newColumnEditor(getTableModel().modelsCache.get(column, ColumnEditorModel.class),
                                                       DatabaseTableColumnEditor.getTableColumnCaps(myCaps, table, basic));
    // Row editors are disposed together with the table editor, and removeRow can dispose one
    // earlier.
    Disposer.register(myTableEditor, editor);
    editor.getColumnModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        // A commit on a single column refreshes the whole table editor, so other tabs and the tab
        // title can follow the change.
        myTableEditor.fromModelToUi();
      }
    }, editor);
    return editor;
  }

  /** The row editor of a column. */
  protected @NotNull DatabaseTableColumnEditor newColumnEditor(@NotNull ColumnEditorModel columnModel,
                                                               @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps caps) {
    return new DatabaseTableColumnEditor(myTableEditor.getState(), getTableModel(), columnModel, caps, this);
  }

  @Override
  public void updateFromModel() {
    // Passes the current columns and createColumnEditor to cleanupEditors, which uses it to make
    // row editors as needed, then repaints so the rows show the latest text.
    DatabaseEditorUtil.cleanupEditors(myColumnModel, getTableModel().getColumns(), this::createColumnEditor);
    myTable.getTable().repaint();
  }

  /** The length of the longest column name, so the rows' definitions line up after the names. */
  public int getMaxColumnNameLength() {
    int max = 0;
    // For columns "id" and "created_at" this gives 10; with no columns it stays 0.
    for (DeColumn column : getTableModel().getColumns()) max = Math.max(max, column.name.length());
    return max;
  }

  @Override
  public @NotNull String getTabTitle() {
    int count = getTableModel().getColumnsCount();
    // The second argument is 0 for an empty table and 1 otherwise, so three columns give (3, 1).
    return DatabaseBundle.message("DatabaseTableColumnsEditor.columns", count, count == 0 ? 0 : 1);
  }

  @Override
  public @Nullable DatabaseTableColumnEditor getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myColumnModel);
  }
}
