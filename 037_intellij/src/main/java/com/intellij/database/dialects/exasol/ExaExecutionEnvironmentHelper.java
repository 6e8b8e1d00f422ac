/*
 * Supplies this dialect's time-zone manager, which always allows changing the zone and does so by
 * sending an ALTER SESSION statement on the given connection. Every call returns the same
 * stateless manager instance.
 */
package com.intellij.database.dialects.exasol;

import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.Configuration;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dialects.base.BaseExecutionEnvironmentHelper;

import org.jetbrains.annotations.NotNull;

public class ExaExecutionEnvironmentHelper extends BaseExecutionEnvironmentHelper {
  @Override
  public @NotNull ExecutionEnvironmentHelper.TimeZoneManager getTimeZoneManager() {
    return ExaTimeZoneManager.INSTANCE;
  }

  private static class ExaTimeZoneManager implements ExecutionEnvironmentHelper.TimeZoneManager {
    /**
     * One shared instance, since the class holds no fields.
     */
    static final ExecutionEnvironmentHelper.TimeZoneManager INSTANCE = new ExaTimeZoneManager();

    @Override
    public boolean canChange() {
      // Unconditionally true, so the zone is reported as changeable for every connection.
      return true;
    }

    /**
     * Sends the statement through SmartStatements with a system-sourced configuration; a zone such
     * as Europe/Berlin becomes alter session set time_zone ='Europe/Berlin'.
     */
    @Override
    public void changeTimeZone(@NotNull DatabaseConnection connection, @NotNull String timeZone) {
      // quotes are doubled so the value stays inside the SQL string literal
      SmartStatements.poweredBy(connection).simple(Configuration.sourced(SmartStatements.Source.SYSTEM)).barren().quiet()
        .execute(String.format("alter session set time_zone ='%s'", timeZone.replace("'", "''")));
    }
  }
}
