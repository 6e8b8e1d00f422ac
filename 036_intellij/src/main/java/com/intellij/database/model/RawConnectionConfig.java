package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/** How a data source connects, as far as a DBMS and a driver can be told from it. */
public interface RawConnectionConfig {
  @Nullable String getUrl();

  /** The JDBC driver's class name. */
  @Nullable String getDriverClass();
}
