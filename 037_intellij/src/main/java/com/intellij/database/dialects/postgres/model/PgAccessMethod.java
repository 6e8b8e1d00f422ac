package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAccessMethod;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAccessMethodType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An access method of PostgreSQL: its type (index or table) and its handler function. */
public interface PgAccessMethod extends PgGPlumBaseAccessMethod {
  @NotNull PgAccessMethodType getType();
  void setType(@NotNull PgAccessMethodType type);
  @Nullable String getHandler();
  void setHandler(@Nullable String handler);
}
