/*
 * Defines the project service that manages JDBC drivers for data sources: it builds and lists
 * console run configurations, hands out a RemoteDriver for a data source and configuration, and
 * releases drivers through a Future that the caller may wait on. It is itself a
 * SimpleModificationTracker and also exposes a separate tracker; listeners are registered against
 * a parent Disposable that bounds their lifetime.
 */
package com.intellij.database.console;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.remote.jdbc.RemoteDriver;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.SimpleModificationTracker;

import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JdbcDriverManager extends SimpleModificationTracker {

  /**
   * One instance per project, looked up from the project's service container.
   */
  public static JdbcDriverManager getDriverManager(Project project) {
    return ServiceManager.getService(project, JdbcDriverManager.class);
  }

  public abstract Project getProject();

  public abstract ModificationTracker getModificationTracker();

  @NotNull
  public abstract ConsoleRunConfiguration getDefaultRunConfiguration(@NotNull LocalDataSource dataSource, @Nullable DatabaseCredentials credentials);

  public abstract List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull LocalDataSource dataSource);

  public abstract RemoteDriver getDriver(@NotNull LocalDataSource dataSource, @NotNull ConsoleRunConfiguration cfg) throws Exception;

  public abstract Future<?> releaseDriver(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration runConfig);

  public abstract void addModificationTrackerListener(ModificationTrackerListener<JdbcDriverManager> listener, Disposable parentDisposable);

  @Nullable
  public abstract Integer getLocalPort(@NotNull LocalDataSource dataSource);

}
