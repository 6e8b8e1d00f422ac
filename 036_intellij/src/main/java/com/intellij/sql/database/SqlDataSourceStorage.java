package com.intellij.sql.database;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** The project's SQL data sources: holds the queue their models are computed on. */
public final class SqlDataSourceStorage {
  final SqlDataSourceUpdateQueue myQueue;

  public SqlDataSourceStorage(@NotNull Project project) {
    myQueue = new SqlDataSourceUpdateQueue(project);
  }

  public static @NotNull SqlDataSourceStorage getInstance(@NotNull Project project) {
    return project.getService(SqlDataSourceStorage.class);
  }
}
