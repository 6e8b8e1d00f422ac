package com.intellij.database.dialects.base;

import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.sql.psi.SqlElement;
import org.jetbrains.annotations.NotNull;

/** A dialect's execution helper: the query that evaluates an expression is its select statement. */
public abstract class BaseExecutionEnvironmentHelper implements ExecutionEnvironmentHelper {
  @Override
  public @NotNull String getQuery(@NotNull String expression, @NotNull SqlElement resolveContext) {
    return generateSelectStatement(expression, resolveContext);
  }

  /** The statement that selects the expression's value. */
  protected @NotNull String generateSelectStatement(@NotNull String expression, @NotNull SqlElement resolveContext) {
    return "SELECT " + expression;
  }
}
