package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine;
import org.jetbrains.annotations.NotNull;

/** A routine of PostgreSQL: besides the base's, its parallel safety, whether it is a window function, its row estimate. */
public interface PgRoutine extends PgGPlumBaseRoutine {
  @NotNull PgRoutineConcurrencyKind getConcurrencyKind();
  void setConcurrencyKind(@NotNull PgRoutineConcurrencyKind concurrencyKind);
  boolean isWindow();
  void setWindow(boolean window);
  float getRows();
  void setRows(float rows);
}
