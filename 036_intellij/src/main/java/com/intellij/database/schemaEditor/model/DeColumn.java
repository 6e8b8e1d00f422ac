package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DasUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;

/** A column in the schema editor's model: its type as written, default and flags. */
public class DeColumn extends DeObject {
  public enum Flag { NOT_NULL, AUTO_INC }

  public @NotNull String dataType = "";
  public @Nullable String defaultValue;
  public final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);
  /** The table the column is in; an exported column may be moved to the edited copy of its table. */
  public @Nullable DeTable table;

  public DeColumn(@NotNull String name, @Nullable DeTable table, @NotNull DeModel model) {
    super(name, table, model);
    this.table = table;
  }

  @Override
  public @Nullable DeObject getParent() {
    return table;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  public @Nullable DeTable getTable() {
    return table;
  }

  @Override
  public boolean isAltered(@NotNull DeObject edited) {
    return super.isAltered(edited) || !(edited instanceof DeColumn c) ||
           !dataType.equals(c.dataType) || !java.util.Objects.equals(defaultValue, c.defaultValue) || !flags.equals(c.flags);
  }

  /** The column's type as read from what is written. */
  public @NotNull DataType getDataType() {
    return DataTypeFactory.of(dataType);
  }

  /** Whether the column it edits is computed. */
  public boolean isComputed() {
    return unwrap() instanceof DasColumn column && DasUtil.isComputed(column);
  }

  /** Whether the column is among its table's columns (a column being made is not yet). */
  public boolean isInTable() {
    DeTable table = getTable();
    return table != null && table.columns.contains(this);
  }
}
