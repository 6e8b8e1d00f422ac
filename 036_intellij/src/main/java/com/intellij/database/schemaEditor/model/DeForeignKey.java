package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A foreign key of a table in the schema editor's model: each of its columns with the column it refers to. */
public class DeForeignKey extends DeObject {
  public final List<Ref> refs = new ArrayList<>();
  /** The table referred to. */
  public @Nullable DeTable target;

  public DeForeignKey(@NotNull String name, @Nullable DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  public @Nullable DeTable getTable() {
    return (DeTable)parent;
  }

  public static class Ref {
    public final @NotNull DeColumn column;
    public final @Nullable DeColumn target;

    public Ref(@NotNull DeColumn column, @Nullable DeColumn target) {
      this.column = column;
      this.target = target;
    }
  }
}
