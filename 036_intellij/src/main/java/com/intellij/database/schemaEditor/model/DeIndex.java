package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** An index of a table in the schema editor's model: its items, each a column or an expression, with its sorting. */
public class DeIndex extends DeObject {
  public final List<Item> items = new ArrayList<>();
  public boolean unique;

  public DeIndex(@NotNull String name, @Nullable DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  public @Nullable DeTable getTable() {
    return (DeTable)parent;
  }

  /** Whether some item is an expression rather than a column. */
  /** The columns of the index's items (an expression item has none). */
  public @NotNull List<DeColumn> getColumns() {
    List<DeColumn> res = new ArrayList<>();
    for (Item item : items) {
      if (item.column != null) res.add(item.column);
    }
    return res;
  }

  public boolean isFunctionBased() {
    for (Item item : items) {
      if (item.column == null) return true;
    }
    return false;
  }

  public static class Item {
    public final @Nullable DeColumn column;
    public final @Nullable String expression;
    public final @NotNull DasIndex.Sorting sorting;

    public Item(@NotNull DeColumn column, @NotNull DasIndex.Sorting sorting) {
      this.column = column;
      this.expression = null;
      this.sorting = sorting;
    }

    public Item(@NotNull String expression, @NotNull DasIndex.Sorting sorting) {
      this.column = null;
      this.expression = expression;
      this.sorting = sorting;
    }
  }
}
