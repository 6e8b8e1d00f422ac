/*
 * Static factories and checks for the table dialogs opened from the database view's actions.
 * newAddTableDialog and newModifyTableDialog build a DbTableDialog, attach a result processor and
 * set it up for creating or for changing a table. bootstrap then starts editing a chosen object,
 * and export maps existing columns into the dialog's model. The canAdd checks decide whether an
 * action may offer to add a column, index, primary key or foreign key to an existing table.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.builder.TableModelBuilder;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the table dialogs of the database view's actions: a new table, or a table to change with the object to add
 * to it chosen.
 */
public final class DbRefactoringDialogHelper {
  private DbRefactoringDialogHelper() {
  }

  /** Adds what {@code objectToSelect} makes to the dialog's table and starts editing it. */
  public static @NotNull DbTableDialog bootstrap(@NotNull DbTableDialog dialog, @NotNull Supplier<? extends DeObject> objectToSelect) {
    DeObject object = objectToSelect.get();
    // Nothing is started when the supplier gives null or the dialog's own table, which is already
    // being edited.
    if (object != null && object != dialog.getEditor().getTable()) {
      dialog.getEditor().startItemEditing(object);
    }
    return dialog;
  }

  public static @NotNull DbTableDialog newAddTableDialog(@NotNull DatabaseEditorContext context,
                                                         @Nullable BasicSchema schema,
                                                         @NotNull String defaultName,
                                                         @NotNull Collection<String> columnNames) {
    DbTableDialog dialog = new DbTableDialog(context);
    // Without a schema, a generic processor with the shared SQL settings is used; with one,
    // DbRefactoringHelper picks the processor for that schema.
    dialog.setResultProcessor(schema == null
                              ? new GenericEditingResultProcessor(dialog, DbRefactoringHelper.SQL_SETTINGS, null)
                              : DbRefactoringHelper.getResultProcessor(schema, dialog, null));
    // The template must exist before configureForCreation, which edits the table it is given. Its
    // name is then replaced by defaultName.
    DeTable table = dialog.createEmptyTemplate(schema);
    table.name = defaultName;
    dialog.configureForCreation(table, true);
    TableModelBuilder builder = TableModelBuilder.modify(dialog.getEditor().getTableModel());
    // Each name becomes a column, in the collection's order. The builder's changes take effect on
    // commit, and an empty collection adds no columns.
    for (String name : columnNames) builder.withColumn(name).addAndGet(null);
    builder.commit();
    return dialog;
  }

  public static @NotNull DbTableDialog newModifyTableDialog(@NotNull DatabaseEditorContext context, @NotNull BasicTable table) {
    DbTableDialog dialog = new DbTableDialog(context);
    dialog.setResultProcessor(DbRefactoringHelper.getResultProcessor(table, dialog, null));
    // isForceCreate decides whether every change a new table allows is also allowed for this
    // existing table.
    dialog.configureForModification(table, DbRefactoringHelper.isForceCreate(table, context));
    return dialog;
  }

  /** The columns' objects in the dialog's model. */
  public static @NotNull List<DeColumn> export(@NotNull DbTableDialog dialog, @NotNull Collection<? extends BasicTableColumn> columns) {
    List<DeColumn> res = new ArrayList<>(columns.size());
    // Each column is exported with the same flag configureForModification uses for the table. The
    // list keeps the input's order and size.
    for (BasicTableColumn column : columns) res.add(dialog.exportOp(column, true));
    return res;
  }

  public static boolean canAddColumn(@NotNull DatabaseEditorContext context, @NotNull DbTable table) {
    return canAdd(context, table, DatabaseEditorCapabilities.TableEditorCaps::getColumns);
  }

  public static boolean canAddIndex(@NotNull DatabaseEditorContext context, @NotNull DbTable table) {
    return canAdd(context, table, DatabaseEditorCapabilities.TableEditorCaps::getIndices);
  }

  public static boolean canAddPrimaryKey(@NotNull DatabaseEditorContext context, @NotNull DbTable table) {
    return canAdd(context, table, DatabaseEditorCapabilities.TableEditorCaps::getPrimaryKey);
  }

  public static boolean canAddForeignKey(@NotNull DatabaseEditorContext context, @NotNull DbTable table) {
    return canAdd(context, table, DatabaseEditorCapabilities.TableEditorCaps::getForeignKeys);
  }

  /** The table is one the schema editor edits, and its DBMS lets an existing table get such an object. */
  private static boolean canAdd(@NotNull DatabaseEditorContext context,
                                @NotNull DbTable table,
                                @NotNull Function<DatabaseEditorCapabilities.TableEditorCaps, DatabaseEditorCapabilities.ListCapability> list) {
    // unwrap reaches the model element behind the view's table. A table with no BasicElement
    // behind it, or one the schema editor cannot export, can take no new objects.
    BasicElement element = ObjectUtils.tryCast(DbImplUtil.unwrap(table), BasicElement.class);
    if (element == null || !context.getSchemaEditor().canExport(element)) return false;
    // Passing true asks for the capabilities of a table that already exists, as
    // DbTableDialog.setTable does for an edited table unless everything is allowed.
    return list.apply(context.getSchemaEditor().getDbEditorCaps().getTableEditorCaps(true)).canAdd();
  }
}
