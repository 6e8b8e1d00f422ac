package com.intellij.sql.psi;

/** An expression given a name (an alias: expr AS name). */
public interface SqlAsExpression extends SqlExpression, SqlDefinition {
  /** The expression that is named. */
  @org.jetbrains.annotations.Nullable SqlExpression getExpression();

  /** The names it gives the columns of a row source (`AS t(a, b)`); empty where it gives none. */
  @org.jetbrains.annotations.NotNull java.util.List<SqlDefinition> getColumnAliasList();

  @Override
  SqlIdentifier getNameElement();
}
