/*
 * Maps a database system to its restore tools. Only PostgreSQL gets a pack, holding the single
 * psql configuration; every other system gets null, which callers must handle.
 */
package com.intellij.database.cli.restore;

import com.intellij.database.Dbms;
import com.intellij.database.cli.CliConfigurationPack;
import com.intellij.database.cli.restore.pg.PsqlConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The restore tools of each database system. */
public final class RestoreConfigurationsHolder {
  private RestoreConfigurationsHolder() {
  }

  public static @Nullable CliConfigurationPack of(@NotNull Dbms dbms) {
    return dbms == Dbms.POSTGRES ? new CliConfigurationPack(PsqlConfiguration.INSTANCE) : null;
  }
}
