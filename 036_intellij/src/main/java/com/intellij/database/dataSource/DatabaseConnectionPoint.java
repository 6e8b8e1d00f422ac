package com.intellij.database.dataSource;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.Properties;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a connection is made to: a data source with its driver and the JDBC properties added to its own. */
public interface DatabaseConnectionPoint {
  @NotNull LocalDataSource getDataSource();

  @Nullable DatabaseDriver getDatabaseDriver();

  boolean isReadOnly();

  @NotNull Map<String, String> getAdditionalJdbcProperties();

  /** The JDBC properties the connection is made with. */
  @NotNull Properties getConnectionProperties();

  /** The URL the connection goes to once the connection steps have run. */
  @Deprecated
  @Nullable String getEffectiveUrl(@NotNull Project project);
}
