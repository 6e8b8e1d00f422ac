package com.intellij.database.layoutedQueries;

import org.jetbrains.annotations.NotNull;

/** A session of a facade: its transactions. */
public interface DBSession {
  /** Runs the operation in a new transaction, committed where it ends normally and rolled back where it throws. */
  <R, E extends Exception> R inTransaction(@NotNull InTransaction<R, E> operation) throws E;
}
