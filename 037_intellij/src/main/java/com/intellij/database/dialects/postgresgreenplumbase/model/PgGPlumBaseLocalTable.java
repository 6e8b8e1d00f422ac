package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A table stored in the database (not a foreign one), in its tablespace. */
public interface PgGPlumBaseLocalTable extends PgGPlumBaseTable {
  long getTablespaceId();
  void setTablespaceId(long tablespaceId);
}
