package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A unique or primary key of a table in the schema editor's model. */
public class DeTableKey extends DeConstraint {
  public DeTableKey(@NotNull String name, @Nullable DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  public boolean isPrimary() {
    DeTable table = getTable();
    return table != null && table.getPrimaryKey() == this;
  }
}
