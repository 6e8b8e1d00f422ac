/*
 * Shows a table's keys as a tab of the table editor, with one DatabaseTableKeyEditor per row. The
 * list model is built with a helper that turns row add and remove into key changes on the table
 * model, gated by the alternate-key capability. updateFromModel reconciles the rows with the table
 * model's current key list and creates missing row editors through createTableKeyEditor. Each row
 * editor is disposed with the table editor. Any change in a row's key model triggers a refresh of
 * the whole table editor.
 */
package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class DatabaseTableKeysEditor extends DatabaseTableEditor.TabProvider {
  private final JPanel myPanel;
  private final DatabaseEditorUtil.DbListTableWithEditor<DatabaseTableKeyEditor> myTable;
  private final ListTableModel<DatabaseTableKeyEditor> myTableKeysModel;
  private final DatabaseTableEditor myTableEditor;
  private final DatabaseEditorCapabilities.TableEditorCaps myCaps;

  public DatabaseTableKeysEditor(@NotNull DatabaseTableEditor tableEditor,
                                 @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                 @NotNull TableEditorToolbarsDecorator toolbarsDecorator) {
    super();
    myTableEditor = tableEditor;
    myCaps = caps;
    myTableKeysModel = DatabaseEditorUtil.createTableModel(
      getTableModel(), new DatabaseEditorUtil.EditorModelHelper<DatabaseTableKeyEditor>() {
        @Override
        @Nullable
        public DatabaseTableKeyEditor createRow() {
          // Returning null means no row is added and no key is created in the table model.
          if (!myCaps.getAltKeys().canAdd()) return null;
          // The key is added to the table model before its editor is built, so the new row is
          // backed by a key that the table already holds.
          DeTableKey c = getTableModel().createTableKey();
          getTableModel().addTableKey(c);
          return createTableKeyEditor(c);
        }

        @Override
        public boolean removeRow(DatabaseTableKeyEditor item, int idx) {
          // A refused removal returns false and leaves the table model unchanged. Otherwise the
          // key is removed from the table model and its row editor is disposed, which also drops
          // the listeners registered on that editor.
          if (!myCaps.getAltKeys().canRemove()) return false;
          getTableModel().removeTableKey(item.getTableKeyModel().getObject());
          Disposer.dispose(item);
          return true;
        }
      }, true);

    myTable = DatabaseEditorUtil.createTableWithEditor(myTableKeysModel, myTableEditor, null);
    myTable.getTable().getEmptyText().setText(DatabaseBundle.message("status.text.no.keys"));
    // The toolbar's add and remove actions are configured from the same table capabilities.
    ToolbarDecorator decorator = toolbarsDecorator.decorateKeys(caps, tableEditor, myTable.getTable());
    myPanel = decorator.createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myPanel, myTable.getTable());
    myPanel.setBorder(myTableEditor.getTabComponentBorder());
  }

  @Override
  public void configure(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
  }

  @Override
  public boolean isMyObject(@NotNull DeObject object) {
    return object instanceof DeTableKey;
  }

  @Override
  @Nullable
  public DatabaseTableKeyEditor startItemEditing(@NotNull DeObject column) {
    return DatabaseEditorUtil.startItemEditing(column, myTable, myTableKeysModel);
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }


  @NotNull
  public TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  @NotNull
  private DatabaseTableKeyEditor createTableKeyEditor(@NotNull DeTableKey key) {
    final DatabaseTableKeyEditor editor = new DatabaseTableKeyEditor(
      myTableEditor.getState(),
      getTableModel(),
      getTableModel().modelsCache.get(key, TableKeyEditorModel.class),
      getTableKeyCaps(key));
    // The row editor's lifetime is tied to the table editor, although removeRow can dispose it
    // earlier.
    Disposer.register(myTableEditor, editor);
    // The listener is bound to the row editor, so it goes away once that row is disposed.
    editor.getTableKeyModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        myTableEditor.fromModelToUi();
      }
    }, editor);
    return editor;
  }

  @NotNull
  private DatabaseEditorCapabilities.TableKeyEditorCaps getTableKeyCaps(@NotNull DeTableKey key) {
    // Unwraps the table and key to their basic database objects so that capabilities can be
    // derived from their existing primary-key state.
    return DatabaseTableKeyEditor.getTableKeyCaps(
      myCaps,
      (BasicTable)getTable().unwrap(),
      (BasicKey)key.unwrap());
  }

  @Override
  public void updateFromModel() {
    // Keeps existing row editors, builds editors for new keys and drops rows whose keys have gone,
    // then repaints to show the result.
    DatabaseEditorUtil.cleanupEditors(myTableKeysModel, getTableModel().getTableKeys(), this::createTableKeyEditor);
    myTable.getTable().repaint();
  }

  @NotNull
  public DeTable getTable() {
    return getTableModel().getObject();
  }

  @Override
  @NotNull
  public String getTabTitle() {
    int count = getTableModel().getTableKeysCount();
    // The count is passed together with a 0/1 flag for the message format: 3 keys gives (3, 1),
    // and no keys gives (0, 0).
    return DatabaseBundle.message("DatabaseTableKeysEditor.tab.title.keys", count, count == 0 ? 0 : 1);
  }

  @TestOnly
  @NotNull
  public ListTableModel<DatabaseTableKeyEditor> getKeysListModel() {
    return myTableKeysModel;
  }

  @Override
  @Nullable
  public DatabaseEditorBaseEx getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myTableKeysModel);
  }

  @NotNull
  public DatabaseEditorCapabilities.ListCapability getCaps() {
    // These alternate-key capabilities are the same ones that gate createRow and removeRow above.
    return myCaps.getAltKeys();
  }
}
