/*
 * Supplies the connection timer with keep-alive behaviour: an interval taken from the data
 * source's setting, whether keep-alive is on, and a Runnable that sends a quiet system query and
 * then relaunches the timer. The query is the driver's configured keep-alive query when that is
 * not blank. Otherwise the DBMS-specific helper generates one, and generated queries are cached
 * per Dbms in a map shared by every action this descriptor creates.
 */
package com.intellij.database.console;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.statements.Configuration;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeepAliveActionDescriptor implements ConnectionTimer.ActionDescriptor {
  /**
   * Lazily filled by KeepAliveAction with generated queries only; configured driver queries are
   * never stored here.
   */
  private final Map<Dbms, @NotNull String> myQueries = new HashMap<>();

  @Override
  public long getTimeout(@NotNull ConnectionTimerLauncher launcher) {
    // The setting is in seconds and the long literal keeps the product long, so a timeout of 300
    // gives 300000 milliseconds.
    return launcher.getDataSource().getKeepAliveTimeout() * 1000L;
  }

  @Override
  public boolean isEnabled(@NotNull ConnectionTimerLauncher launcher) {
    return launcher.getDataSource().isKeepAlive();
  }

  @NotNull
  @Override
  public Runnable action(@NotNull ConnectionTimerLauncher launcher) {
    return new KeepAliveAction(launcher, myQueries);
  }

  @NotNull
  public static String getKeepAliveQuery(@NotNull Project project, @NotNull LocalDataSource source) {
    String configuredQuery = getConfiguredQuery(source);
    // Unlike the timer action, this static path recomputes a generated query on every call and
    // never uses the cache.
    return StringUtil.isEmptyOrSpaces(configuredQuery) ? generateQuery(project, source) : configuredQuery;
  }

  @Nullable
  private static String getConfiguredQuery(@NotNull LocalDataSource source) {
    DatabaseDriverImpl driver = (DatabaseDriverImpl)source.getDatabaseDriver();
    return driver == null ? null : driver.getKeepAliveQuery();
  }

  @NotNull
  private static String generateQuery(@NotNull Project project, @NotNull LocalDataSource source) {
    Dbms dbms = source.getDbms();
    // When the data source's own Dbms is UNKNOWN, the Dbms derived from its driver picks the
    // helper instead.
    dbms = dbms != Dbms.UNKNOWN ? dbms : DbImplUtil.getDbms(source.getDatabaseDriver());
    return ExecutionEnvironmentHelper.EP.forDbms(dbms).getKeepAliveQuery(project, source);
  }

  private static class KeepAliveAction implements Runnable {
    private final ConnectionTimerLauncher myLauncher;
    private final Map<Dbms, String> myQueries;

    KeepAliveAction(@NotNull ConnectionTimerLauncher launcher, @NotNull Map<Dbms, String> queries) {
      myLauncher = launcher;
      myQueries = queries;
    }

    @Override
    public void run() {
      DatabaseConnection connection = myLauncher.getConnection();
      // Returning here skips the finally block, so the timer is not relaunched from this run.
      if (connection == null) return;
      String query = getKeepAliveQuery();
      try {
        SmartStatements.poweredBy(connection).simple(Configuration.sourced(SmartStatements.Source.SYSTEM)).barren().quiet().execute(query);
      }
      finally {
        // Relaunching in finally keeps the timer going even when the query throws.
        myLauncher.launch();
      }
    }

    @NotNull
    private String getKeepAliveQuery() {
      LocalDataSource dataSource = myLauncher.getDataSource();
      String query = getConfiguredQuery(dataSource);
      // The configured query is read on each run rather than cached, so a change to the driver's
      // query applies from the next tick.
      if (!StringUtil.isEmptyOrSpaces(query)) {
        return query;
      }
      Dbms dbms = dataSource.getDbms();
      dbms = dbms != Dbms.UNKNOWN ? dbms : DbImplUtil.getDbms(dataSource.getDatabaseDriver());
      // Keyed by the resolved Dbms, so the first data source seen for a given Dbms decides the
      // cached query for all later actions from this descriptor.
      return myQueries.computeIfAbsent(dbms, d -> {
        Project project = myLauncher.getProject();
        return generateQuery(project, dataSource);
      });
    }
  }
}
