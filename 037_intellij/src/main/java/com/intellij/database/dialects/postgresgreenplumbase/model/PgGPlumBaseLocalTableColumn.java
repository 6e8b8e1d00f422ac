package com.intellij.database.dialects.postgresgreenplumbase.model;

import org.jetbrains.annotations.Nullable;

/** A column of a local table; one declared serial names the sequence it owns. */
public interface PgGPlumBaseLocalTableColumn extends PgGPlumBaseTableColumn {
  @Nullable String getBelongingSequenceName();
  void setBelongingSequenceName(@Nullable String belongingSequenceName);
}
