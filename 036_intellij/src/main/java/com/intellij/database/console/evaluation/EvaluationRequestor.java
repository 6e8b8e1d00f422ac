package com.intellij.database.console.evaluation;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What an evaluated text runs on the database: the query, and the request that runs it for an owner. */
public interface EvaluationRequestor<T> {
  /** The request that runs the query and completes the future with its result; none where nothing runs. */
  @Nullable EvaluationRequest createRequest(@NotNull T owner, @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future);

  @NotNull String getQuery();

  /** Whether there is nothing to run. */
  boolean isEmpty();
}
