/*
 * Keeps the project's DDL data sources on the basic manager, which starts with an empty list here.
 * getInstance looks for the registered instance among the project's managers. Adding attaches a
 * source only when it is not already there. Copying returns a copy that is not added. The dialect
 * and query language are read from the data source itself.
 */
package com.intellij.sql.database;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.BasicDataSourceManager;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The manager of the project's DDL data sources (data sources made of SQL files). */
public class SqlDataSourceManager extends BasicDataSourceManager<SqlDataSourceImpl> {
  public SqlDataSourceManager(@NotNull Project project) {
    super(project, List.of());
  }

  /** The project's registered manager of DDL data sources. */
  public static @NotNull SqlDataSourceManager getInstance(@NotNull Project project) {
    // If no registered manager of this type is found, a new one is built here with no data
    // sources, so callers still get a non-null manager.
    for (DataSourceManager<?> manager : getManagers(project)) {
      if (manager instanceof SqlDataSourceManager sql) return sql;
    }
    return new SqlDataSourceManager(project);
  }

  @Override
  public void addDataSource(@NotNull SqlDataSourceImpl dataSource) {
    // A data source that is already contained is not attached a second time.
    if (!containsDataSource(dataSource)) attachDataSource(dataSource);
  }

  @Override
  public void removeDataSource(@NotNull SqlDataSourceImpl dataSource) {
    detachDataSource(dataSource);
  }

  /** A copy with its own id under the new name; it is not added. */
  @Override
  public @NotNull SqlDataSourceImpl copyDataSource(@NotNull String newName, @NotNull SqlDataSourceImpl copyFrom) {
    SqlDataSourceImpl copy = copyFrom.copy();
    copy.setName(newName);
    // The null id keeps the copy from sharing the original's identity.
    copy.setUniqueId(null);
    return copy;
  }

  @Override
  public @Nullable DatabaseDialectEx getDatabaseDialect(@NotNull SqlDataSourceImpl dataSource) {
    return dataSource.getDatabaseDialect();
  }

  @Override
  public @Nullable Language getQueryLanguage(@NotNull SqlDataSourceImpl dataSource) {
    return dataSource.getSqlDialect();
  }

  @Override
  public void renameDataSource(@NotNull SqlDataSourceImpl dataSource, @NotNull String name) {
    dataSource.setName(name);
    // The name is set before the update so that the update sees the new name.
    updateDataSource(dataSource);
  }
}
