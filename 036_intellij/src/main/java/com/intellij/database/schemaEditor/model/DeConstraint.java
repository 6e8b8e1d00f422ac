package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A check or other constraint of a table in the schema editor's model, over its columns. */
public class DeConstraint extends DeObject {
  public final List<DeColumn> columns = new ArrayList<>();

  public @NotNull List<DeColumn> getColumns() {
    return columns;
  }

  public DeConstraint(@NotNull String name, @Nullable DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  public @Nullable DeTable getTable() {
    return (DeTable)parent;
  }
}
