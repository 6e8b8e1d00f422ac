/*
 * Provides the indexes tab of the table editor: a decorated list table with one
 * DatabaseIndexEditor row per index in the TableEditorModel owned by the DatabaseTableEditor. The
 * row helper passed to createTableModel checks the index capabilities before creating or removing
 * an index in the table model. updateFromModel resynchronises rows with the model's indices,
 * building new editors through createIndexEditor, which ties each editor to the table editor's
 * lifetime and refreshes the table editor's UI whenever an index model changes.
 */
package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * UI editor for creating indexes.
 */
public class DatabaseTableIndicesEditor extends DatabaseTableEditor.TabProvider {

  private final DatabaseEditorUtil.DbListTableWithEditor<DatabaseIndexEditor> myTable;
  private final JPanel myTablePanel;
  private final ListTableModel<DatabaseIndexEditor> myIndexModel;
  private final DatabaseTableEditor myTableEditor;
  /**
   * Read for the add and remove checks and for per-index caps; configure does not replace it.
   */
  private final DatabaseEditorCapabilities.TableEditorCaps myCaps;

  public DatabaseTableIndicesEditor(@NotNull DatabaseTableEditor tableEditor,
                                    @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                    @NotNull TableEditorToolbarsDecorator toolbarsDecorator) {
    myTableEditor = tableEditor;
    myCaps = caps;
    myIndexModel = DatabaseEditorUtil.createTableModel(getTableModel(), new DatabaseEditorUtil.EditorModelHelper<>() {
      @Override
      public @Nullable DatabaseIndexEditor createRow() {
        // Null signals that adding is not allowed. The index is added to the table model before
        // its editor exists, so the editor works on an index the table already holds.
        if (!myCaps.getIndices().canAdd()) return null;
        DeIndex index = getTableModel().createIndex();
        getTableModel().addIndex(index);
        return createIndexEditor(index);
      }

      @Override
      public boolean removeRow(DatabaseIndexEditor item, int idx) {
        // On a disallowed removal nothing changes and false is returned; otherwise the index
        // leaves the model and its editor is disposed, which also removes the listener parented to
        // it.
        if (!myCaps.getIndices().canRemove()) return false;
        DeIndex index = item.getModel().getObject();
        getTableModel().removeIndex(index);
        Disposer.dispose(item);
        return true;
      }
    }, false);
    myTable = DatabaseEditorUtil.createTableWithEditor(myIndexModel, myTableEditor, null);
    myTable.setVisibleRowCount(8);
    myTable.getTable().getEmptyText().setText(DatabaseBundle.message("status.text.no.indices"));
    ToolbarDecorator decorator = toolbarsDecorator.decorateIndices(caps, tableEditor, myTable.getTable());
    myTablePanel = decorator.createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myTablePanel, myTable.getTable());
    myTablePanel.setBorder(myTableEditor.getTabComponentBorder());
  }

  // --------------------------------------------------------------------------
  // Basic methods
  // --------------------------------------------------------------------------

  @Override
  public void configure(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    setTabEnabled(caps.getIndices().isSupported());
  }

  @Override
  public @Nullable DatabaseIndexEditor startItemEditing(@NotNull DeObject index) {
    return DatabaseEditorUtil.startItemEditing(index, myTable, myIndexModel);
  }

  @Override
  public boolean isMyObject(@NotNull DeObject object) {
    return object instanceof DeIndex;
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

  private @NotNull DatabaseIndexEditor createIndexEditor(@NotNull DeIndex index) {
    // The editor model is looked up in the table model's cache, and the caps depend on whether the
    // index has been edited.
    DatabaseIndexEditor editor = new DatabaseIndexEditor(myTableEditor.getState(),
                                                         getTableModel().modelsCache.get(index, IndexEditorModel.class),
                                                         myCaps.getIndexCaps(index.hasEdited()));
    // Parenting the editor to the table editor disposes it when the table editor closes, even if
    // its row is never removed.
    Disposer.register(myTableEditor, editor);
    editor.getIndexModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        // Any change inside one index's model redraws the whole table editor from the model, not
        // just this row.
        myTableEditor.fromModelToUi();
      }
    }, editor);
    return editor;
  }

  @Override
  public void updateFromModel() {
    // createIndexEditor is the factory here, so rows created during resync get the same disposal
    // and listener setup as rows added by the user.
    DatabaseEditorUtil.cleanupEditors(myIndexModel, getTableModel().getIndices(), this::createIndexEditor);
    myTable.getTable().repaint();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  @Override
  public @NotNull String getTabTitle() {
    // The last argument is 0 for no indices and 1 otherwise, e.g. 2 indices gives (2, 1), letting
    // the message text vary with the count.
    int count = getTableModel().getIndicesCount();
    return DatabaseBundle.message("DatabaseTableIndicesEditor.indices", count, count == 0 ? 0 : 1);
  }

  @TestOnly
  public @NotNull ListTableModel<DatabaseIndexEditor> getIndicesListModel() {
    return myIndexModel;
  }

  @Override
  public @Nullable DatabaseEditorBaseEx getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myIndexModel);
  }

  public @NotNull DatabaseEditorCapabilities.ListCapability getCaps() {
    return myCaps.getIndices();
  }
}
