package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/** An object of a database: a schema, a table, a column. */
public interface DasObject {
  @NotNull String getName();

  @NotNull ObjectKind getKind();
}
