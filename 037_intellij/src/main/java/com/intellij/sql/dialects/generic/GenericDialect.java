package com.intellij.sql.dialects.generic;

import com.intellij.sql.dialects.sql92.Sql92Dialect;

/**
 * The generic SQL dialect (id {@code GenericSQL}): the SQL of every file and data source whose database system has no
 * dialect of its own, registered for the unknown one. It reads SQL-92.
 */
public class GenericDialect extends Sql92Dialect {
  public static final GenericDialect INSTANCE = new GenericDialect();

  protected GenericDialect() {
    super("GenericSQL");
  }

  @Override
  public @org.jetbrains.annotations.NotNull String getDisplayName() {
    return "Generic SQL";
  }
}
