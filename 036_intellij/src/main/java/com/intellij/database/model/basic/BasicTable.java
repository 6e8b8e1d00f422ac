/*
 * A table that works out, for a column, whether the column belongs to the primary key, a foreign
 * key or an index, by scanning the table's own children. It also exposes the table's foreign-key
 * and index families and its temporary flag.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.families.Family;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicTable extends BasicTableOrView, DasTable {
  /** The table's primary key, if it has one. */
  /** What the column takes part in: the primary key, a foreign key, an index. */
  @Override
  default @NotNull java.util.Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
    java.util.Set<DasColumn.Attribute> attrs = java.util.EnumSet.noneOf(DasColumn.Attribute.class);
    // A null column gets an empty, still modifiable EnumSet.
    if (column == null) return attrs;
    String name = column.getName();
    for (BasicElement child : getChildren()) {
      // Membership is decided by the column's name alone.
      if (!(child instanceof BasicColumniation c) || !c.getColNames().contains(name)) continue;
      // Each child adds at most one attribute, checked in this order, and a non-primary key that
      // is neither a foreign key nor an index adds nothing. Example: a column in the primary key
      // and in two indexes gets {PRIMARY_KEY, INDEX}.
      if (c instanceof BasicKey key && key.isPrimary()) attrs.add(DasColumn.Attribute.PRIMARY_KEY);
      else if (c instanceof BasicForeignKey) attrs.add(DasColumn.Attribute.FOREIGN_KEY);
      else if (c instanceof BasicIndex) attrs.add(DasColumn.Attribute.INDEX);
    }
    return attrs;
  }

  @NotNull Family<? extends BasicForeignKey> getForeignKeys();

  @NotNull Family<? extends BasicIndex> getIndices();

  boolean isTemporary();

}
