/*
 * Adds auto-increment and computed flags to a table column, and narrows its table lookup by
 * casting the parent to GenericTable, which throws for any other parent.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModTableColumn;
import org.jetbrains.annotations.NotNull;

/** A table column of the generic model. */
public interface GenericTableColumn extends BasicModTableColumn, GenericLikeColumn {
  @Override
  default @NotNull GenericTable getTable() {
    return (GenericTable)getParent();
  }

  boolean isAutoInc();
  void setAutoInc(boolean autoInc);
  boolean isComputed();
  void setComputed(boolean computed);
}
