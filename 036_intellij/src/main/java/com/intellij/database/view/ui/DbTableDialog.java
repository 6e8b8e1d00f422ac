/*
 * A refactoring dialog built around a DatabaseTableEditor. A caller either makes a blank table
 * with createEmptyTemplate and passes it to configureForCreation, or passes an existing table to
 * configureForModification. The latter exports the table into the dialog's model and marks the
 * dialog as a refactoring. Both paths go through setTable, which picks the editor's capabilities
 * and installs a new editor. Validation asks that editor first.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsContexts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dialog that makes a new table, or changes a table with its columns, keys, indexes and foreign keys.
 */
public class DbTableDialog extends AbstractDbRefactoringDialog<DatabaseTableEditor> {
  public DbTableDialog(@NotNull DatabaseEditorContext context) {
    super(context);
    setTitle(getTitle(false));
  }

  @Override
  protected @NlsContexts.DialogTitle @NotNull String getTitle(boolean modify) {
    return DatabaseBundle.message(modify ? "dialog.title.modify" : "dialog.title.add") + DatabaseBundle.message("dialog.title.table");
  }

  /** A new table named {@code new_table} under the namespace (a root of the dialog's model without one). */
  public @NotNull DeTable createEmptyTemplate(@Nullable BasicElement parent) {
    checkObjectInContext(parent);
    // The parent is exported into the dialog's model and cast to a namespace, so a parent that
    // does not export to a DeNamespace throws ClassCastException.
    DeNamespace namespace = parent == null ? null : (DeNamespace)export(parent, false);
    DeTable res = new DeTable("new_table", namespace, myModel);
    // With a namespace the table is attached as its light child; without one it becomes a root of
    // the model.
    if (namespace != null) namespace.addLightChild(res);
    else myModel.addRoot(res);
    return res;
  }

  /** Edits the table (or the table of the object); {@code allowEverything} lets every change a new table allows. */
  public void setTable(@NotNull DeObject object, boolean allowEverything) {
    // A column, key or index resolves to its parent table. An object with no table, or whose table
    // belongs to another model, is rejected with an AssertionError.
    DeTable table = object instanceof DeTable ? (DeTable)object : (DeTable)object.getParent();
    if (table == null || table.model != myModel) throw new AssertionError("Invalid object");
    // The editor model is looked up in the dialog's cache by table and class.
    TableEditorModel model = myEditorModelsCache.get(table, TableEditorModel.class);
    DatabaseEditorCapabilities.TableEditorCaps caps =
      getContext().getSchemaEditor().getDbEditorCaps().getTableEditorCaps(!allowEverything && table.hasEdited());
    setEditor(new DatabaseTableEditor(myState, caps, model));
  }

  public void configureForCreation(@NotNull DeObject object, boolean allowEverything) {
    setTable(object, allowEverything);
  }

  public void configureForModification(@NotNull BasicTable table, boolean allowEverything) {
    checkObjectInContext(table);
    setTable(export(table, true), allowEverything);
    setRefactoring(true);
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    ValidationInfo info = myEditor == null ? null : myEditor.validate();
    // An editor error wins. The base validation runs only when the editor reports nothing or no
    // editor is set yet.
    return info == null ? super.doValidate() : info;
  }

  @Override
  protected @Nullable String getDimensionServiceKey() {
    // The class name keys the stored size and position, so every instance of this dialog shares
    // them.
    return getClass().getName();
  }
}
