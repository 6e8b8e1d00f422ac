package com.intellij.database.layoutedQueries;

import org.jetbrains.annotations.NotNull;

/** What runs in a transaction of a session, without a result. */
@FunctionalInterface
public interface InTransactionNoResult<E extends Exception> {
  void run(@NotNull DBTransaction transaction) throws E;
}
