/*
 * Provides the foreign-keys tab of the table editor as a toolbar-decorated list table whose rows
 * are DatabaseForeignKeyEditor instances, one per foreign key in the TableEditorModel that the
 * owning DatabaseTableEditor exposes. Rows are added and removed through the helper given to
 * createTableModel, which checks the stored capabilities first and then changes the table model,
 * so the list and the model change together. updateFromModel brings the rows back in line with the
 * model's foreign keys and builds any new row editor through createForeignKeyEditor. Every row
 * editor is tied to the table editor's lifetime, and a change in a key's model makes the table
 * editor refresh its UI.
 */
package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * UI editor for creating foreign keys.
 */
public class DatabaseTableForeignKeysEditor extends DatabaseTableEditor.TabProvider {
  private final DatabaseEditorUtil.DbListTableWithEditor<DatabaseForeignKeyEditor> myTable;
  private final DatabaseTableEditor myTableEditor;
  /**
   * Capabilities fixed at construction; the add and remove checks and the per-key caps all read
   * these, while configure uses its own argument only to enable or disable the tab.
   */
  private final DatabaseEditorCapabilities.TableEditorCaps myCaps;
  private final ListTableModel<DatabaseForeignKeyEditor> myForeignKeysModel;
  private final JComponent myTablePanel;

  public DatabaseTableForeignKeysEditor(@NotNull DatabaseTableEditor tableEditor,
                                        @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                        @NotNull TableEditorToolbarsDecorator toolbarsDecorator) {
    myTableEditor = tableEditor;
    myCaps = caps;
    myForeignKeysModel = DatabaseEditorUtil.createTableModel(getTableModel(), new DatabaseEditorUtil.EditorModelHelper<>() {
      @Override
      public @Nullable DatabaseForeignKeyEditor createRow() {
        // A disallowed add is reported by returning null rather than throwing. The key is created
        // and added to the table model before its editor is built, so the cached model the editor
        // receives wraps a key that is already part of the table.
        if (!myCaps.getForeignKeys().canAdd()) return null;
        DeForeignKey fk = getTableModel().createForeignKey();
        getTableModel().addForeignKey(fk);
        return createForeignKeyEditor(fk);
      }

      @Override
      public boolean removeRow(DatabaseForeignKeyEditor item, int idx) {
        // Returns false and leaves the model untouched when removal is not allowed. Otherwise the
        // key leaves the table model and its row editor is disposed, which also drops the change
        // listener registered with that editor as its parent.
        if (!myCaps.getForeignKeys().canRemove()) return false;
        DeForeignKey fk = item.getModel().getObject();
        getTableModel().removeForeignKey(fk);
        Disposer.dispose(item);
        return true;
      }
    }, false);
    myTable = DatabaseEditorUtil.createTableWithEditor(myForeignKeysModel, myTableEditor, null);
    myTable.setVisibleRowCount(15);
    myTable.getTable().getEmptyText().setText(DatabaseBundle.message("status.text.no.foreign.keys"));
    ToolbarDecorator decorator = toolbarsDecorator.decorateForeignKeys(caps, tableEditor, myTable.getTable());
    myTablePanel = decorator.createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myTablePanel, myTable.getTable());
    myTablePanel.setBorder(myTableEditor.getTabComponentBorder());
  }

  // --------------------------------------------------------------------------
  // Basic methods
  // --------------------------------------------------------------------------

  @Override
  public void configure(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    setTabEnabled(caps.getForeignKeys().isSupported());
  }


  @Override
  public @Nullable DatabaseForeignKeyEditor startItemEditing(@NotNull DeObject fk) {
    return DatabaseEditorUtil.startItemEditing(fk, myTable, myForeignKeysModel);
  }

  @Override
  public boolean isMyObject(@NotNull DeObject object) {
    return object instanceof DeForeignKey;
  }

  // --------------------------------------------------------------------------
  // Interface implementation
  // --------------------------------------------------------------------------

  @Override
  public @NotNull JComponent getComponent() {
    return myTablePanel;
  }


  public @NotNull TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  private @NotNull DatabaseForeignKeyEditor createForeignKeyEditor(@NotNull DeForeignKey fk) {
    // The per-key model comes from the table model's cache, and the capability set is chosen by
    // whether the key has been edited.
    DatabaseForeignKeyEditor editor = new DatabaseForeignKeyEditor(myTableEditor.getState(),
                                                                   getTableModel().modelsCache.get(fk, ForeignKeyEditorModel.class),
                                                                   myCaps.getForeignKeyCaps(fk.hasEdited()));
    // The editor is tied to the table editor's lifetime and its listener to the editor's, so
    // closing the table editor releases them even if no row is removed.
    Disposer.register(myTableEditor, editor);
    editor.getForeignKeyModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        myTableEditor.fromModelToUi();
      }
    }, editor);
    return editor;
  }

  @Override
  public void updateFromModel() {
    // Passing createForeignKeyEditor as the factory gives rows built during this resync the same
    // disposal and listener wiring as rows added from the toolbar; the repaint redraws the table
    // after its rows may have changed.
    DatabaseEditorUtil.cleanupEditors(myForeignKeysModel, getTableModel().getForeignKeys(), this::createForeignKeyEditor);
    myTable.getTable().repaint();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  @Override
  public @NotNull String getTabTitle() {
    // The third argument is 0 when the table has no foreign keys and 1 otherwise: 4 keys gives (4,
    // 1) and none gives (0, 0), so the bundle message can choose its wording.
    int count = getTableModel().getForeignKeysCount();
    return DatabaseBundle.message("DatabaseTableForeignKeysEditor.foreign.keys", count, count == 0 ? 0 : 1);
  }

  @TestOnly
  public @NotNull ListTableModel<DatabaseForeignKeyEditor> getForeignKeysListModel() {
    return myForeignKeysModel;
  }

  @Override
  public @Nullable DatabaseEditorBaseEx getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myForeignKeysModel);
  }

  public @NotNull DatabaseEditorCapabilities.ListCapability getCaps() {
    return myCaps.getForeignKeys();
  }
}
