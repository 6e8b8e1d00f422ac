/*
 * Provides Oracle-specific execution support: expressions are wrapped in a SELECT against dual,
 * and a single shared time-zone manager changes the session time zone.
 */
package com.intellij.database.dialects.oracle;

import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.Configuration;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dialects.base.BaseExecutionEnvironmentHelper;
import com.intellij.sql.psi.SqlElement;

import org.jetbrains.annotations.NotNull;

public class OraExecutionEnvironmentHelper extends BaseExecutionEnvironmentHelper {

  @NotNull
  @Override
  protected String generateSelectStatement(@NotNull String expression, @NotNull SqlElement resolveContext) {
    // The FROM clause on the one-row dual table turns an expression into a full query, so "1+1"
    // becomes "SELECT 1+1 FROM dual".
    return String.format("SELECT %s FROM dual", expression);
  }

  @NotNull
  @Override
  public ExecutionEnvironmentHelper.TimeZoneManager getTimeZoneManager() {
    return OraTimeZoneManager.INSTANCE;
  }

  private static class OraTimeZoneManager implements ExecutionEnvironmentHelper.TimeZoneManager {
    /**
     * The manager holds no state, so one shared instance is handed out by getTimeZoneManager.
     */
    private static final ExecutionEnvironmentHelper.TimeZoneManager INSTANCE = new OraTimeZoneManager();

    @Override
    public boolean canChange() {
      return true;
    }

    @Override
    public void changeTimeZone(@NotNull DatabaseConnection connection, @NotNull String timeZone) {
      // quotes are doubled so the value stays a single SQL string literal
      String query = String.format("alter session set time_zone = '%s'", timeZone.replace("'", "''"));
      // The statement runs through SmartStatements with a SYSTEM source configuration, and its
      // result is not read here.
      SmartStatements.poweredBy(connection).simple(Configuration.sourced(SmartStatements.Source.SYSTEM)).barren().quiet().execute(query);
    }
  }
}
