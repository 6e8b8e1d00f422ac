package com.intellij.database.layoutedQueries;

import org.jetbrains.annotations.NotNull;

/** What runs in a transaction of a session, with a result. */
@FunctionalInterface
public interface InTransaction<R, E extends Exception> {
  R run(@NotNull DBTransaction transaction) throws E;
}
