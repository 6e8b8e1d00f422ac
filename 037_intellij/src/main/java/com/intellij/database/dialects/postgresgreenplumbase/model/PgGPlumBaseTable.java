package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A table of PostgreSQL or Greenplum, with the tables it inherits from and those inheriting from it (by object id). */
public interface PgGPlumBaseTable extends BasicModTable, BasicModIdentifiedElement {
  @NotNull ModPositioningNamingFamily<? extends BasicModTableColumn> getColumns();
  @NotNull List<Long> getAncestorIds();
  void setAncestorIds(@NotNull List<Long> ancestorIds);
  @NotNull List<Long> getSuccessorIds();
  void setSuccessorIds(@NotNull List<Long> successorIds);

  @Override
  default @Nullable PgGPlumBaseSchema getSchema() {
    return BasicMixinElement.parent(this, PgGPlumBaseSchema.class);
  }
}
