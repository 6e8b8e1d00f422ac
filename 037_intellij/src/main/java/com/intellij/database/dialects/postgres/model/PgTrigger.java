package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A trigger of PostgreSQL: besides the base's, the 1-based positions of its UPDATE OF columns and its WHEN condition. */
public interface PgTrigger extends PgGPlumBaseTrigger {
  @NotNull List<Long> getColumnIndices();
  void setColumnIndices(@NotNull List<Long> columnIndices);
  @Nullable String getWhenCondition();
  void setWhenCondition(@Nullable String whenCondition);
  @Override
  @Nullable PgLikeStoredTable getParent();
}
