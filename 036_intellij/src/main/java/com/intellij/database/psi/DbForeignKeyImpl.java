/*
 * Shows a table's foreign key in the code model: the owning table is the parent wrapper, the
 * referenced table is resolved to its code-model element, and columns, names and rules pass
 * through from the wrapped model key.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table's foreign key as the code model shows it; the table it refers to is shown by its own element. */
public class DbForeignKeyImpl extends DbElementImpl<DasForeignKey, DbTable> implements DbForeignKey {
  public DbForeignKeyImpl(DbTable parent, @NotNull DasForeignKey delegate) {
    super(parent, delegate);
  }

  @Override
  public @Nullable DbTable getTable() {
    return myParent;
  }

  @Override
  public @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
    // Column references stay the model's MultiRef, not code-model elements.
    return myDelegate.getColumnsRef();
  }

  @Override
  public @Nullable DasTable getRefTable() {
    // A key whose model gives no referenced table yields null here.
    DasTable table = myDelegate.getRefTable();
    // The model table is mapped through this element's data source, so navigation from the key
    // lands on the table's wrapper.
    return table == null ? null : (DasTable)getDataSource().findElement(table);
  }

  @Override
  public @NotNull MultiRef<? extends DasTypedObject> getRefColumns() {
    return myDelegate.getRefColumns();
  }

  @Override
  public @Nullable String getRefTableName() {
    // The referenced table's name, schema and catalog are the model's stored texts, with no
    // lookup.
    return myDelegate.getRefTableName();
  }

  @Override
  public @Nullable String getRefTableSchema() {
    return myDelegate.getRefTableSchema();
  }

  @Override
  public @Nullable String getRefTableCatalog() {
    return myDelegate.getRefTableCatalog();
  }

  @Override
  public @Nullable RuleAction getDeleteRule() {
    // Delete and update rules and deferrability are the model's values, null where the model has
    // none.
    return myDelegate.getDeleteRule();
  }

  @Override
  public @Nullable RuleAction getUpdateRule() {
    return myDelegate.getUpdateRule();
  }

  @Override
  public @Nullable Deferrability getDeferrability() {
    return myDelegate.getDeferrability();
  }
}
