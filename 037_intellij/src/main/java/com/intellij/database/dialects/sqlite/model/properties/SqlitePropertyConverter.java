package com.intellij.database.dialects.sqlite.model.properties;

import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/** The SQLite model's own property values as its text stores them. */
public final class SqlitePropertyConverter {
  private SqlitePropertyConverter() {
  }

  public static @Nullable SqliteOnConflictAlgorithm importSqliteOnConflictAlgorithm(@Nullable String text) {
    return PropertyConverter.importEnum(SqliteOnConflictAlgorithm.class, text);
  }
}
