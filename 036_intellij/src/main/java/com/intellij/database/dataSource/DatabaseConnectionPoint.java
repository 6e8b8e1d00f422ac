package com.intellij.database.dataSource;

import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a connection is made to: a data source with its driver and the JDBC properties added to its own. */
public interface DatabaseConnectionPoint {
  @NotNull LocalDataSource getDataSource();

  @Nullable DatabaseDriver getDatabaseDriver();

  boolean isReadOnly();

  @NotNull Map<String, String> getAdditionalJdbcProperties();
}
