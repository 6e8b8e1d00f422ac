package com.intellij.database.layoutedQueries;

import com.intellij.database.remote.jdba.sql.SqlQuery;
import org.jetbrains.annotations.NotNull;

/** A transaction of a session: its queries. */
public interface DBTransaction {
  /** A runner of the query in this transaction; the caller closes it. */
  @NotNull DBQueryRunner query(@NotNull SqlQuery<?> query);
}
