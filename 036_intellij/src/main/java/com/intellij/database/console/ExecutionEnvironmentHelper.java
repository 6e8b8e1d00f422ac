package com.intellij.database.console;

import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.ThreeState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;

/** What a database system asks of a session: its time zone, the query that keeps it alive, how an expression is evaluated. */
public interface ExecutionEnvironmentHelper {
  /** Registered per DBMS (037's dialects give theirs); {@link Generic} serves the rest. */
  DbmsExtension<ExecutionEnvironmentHelper> EP = new DbmsExtension<>("com.intellij.database.executionEnvironmentHelper");

  /** The helper of a DBMS that registers none of its own: every answer the plain one above. */
  class Generic implements ExecutionEnvironmentHelper {
  }

  /** A session's time zone, where the database lets it be changed. */
  interface TimeZoneManager {
    TimeZoneManager NONE = new TimeZoneManager() {
    };

    default boolean canChange() {
      return false;
    }

    default void changeTimeZone(@NotNull DatabaseConnection connection, @NotNull String timeZone) {
    }

    /** The zone names the database takes; none where it does not tell. */
    default @NotNull Collection<String> getAvailableTimeZones() {
      return Collections.emptyList();
    }
  }

  default @NotNull TimeZoneManager getTimeZoneManager() {
    return TimeZoneManager.NONE;
  }

  /** Whether the connection is encrypted; unsure where the database does not tell. */
  default @NotNull ThreeState getSslState(@NotNull DatabaseConnection connection) {
    return ThreeState.UNSURE;
  }

  /** The count a count query gave: its first row's first column; null for no row. */
  default @Nullable Long getCountRows(@NotNull RemoteResultSet resultSet) throws Exception {
    return resultSet.next() ? resultSet.getLong(1) : null;
  }

  /** The query that evaluates the expression's text. */
  default @NotNull String getQuery(@NotNull String expression, @NotNull SqlElement resolveContext) {
    return "SELECT " + expression;
  }

  /** The query run now and then to keep the data source's sessions open. */
  default @NotNull String getKeepAliveQuery(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    return "SELECT 1";
  }
}
