package com.intellij.database.layoutedQueries;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a query of a transaction: with its parameters, all at once ({@link #runOnce}) or in packs of rows ({@link #run} gives the first,
 * {@link #nextPack} the next, null where none is left); the results are of the query's layout.
 */
public interface DBQueryRunner extends AutoCloseable {
  @NotNull DBQueryRunner withParams(Object... parameters);

  @NotNull DBQueryRunner packBy(int packSize);

  <T> T run();

  <T> T nextPack();

  <T> T runOnce();

  @Override
  void close();
}
