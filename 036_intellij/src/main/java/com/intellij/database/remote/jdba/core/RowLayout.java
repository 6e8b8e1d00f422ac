package com.intellij.database.remote.jdba.core;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/** How one row is read: its first column as a value, its columns as an array, or its columns into the fields of a new object. */
public abstract class RowLayout<T> implements Serializable {
  public final Class<?> itemClass;

  protected RowLayout(Class<?> itemClass) {
    this.itemClass = itemClass;
  }

  /** Reads the row that the result set stands on. */
  public abstract T read(ResultSet resultSet) throws SQLException;
}
