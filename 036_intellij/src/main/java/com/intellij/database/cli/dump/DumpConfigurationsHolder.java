/*
 * Maps a database system to its dump tools. MySQL and MariaDB both get a pack holding the single
 * mysqldump configuration, and any other system gets null, so callers must check for it.
 */
package com.intellij.database.cli.dump;

import com.intellij.database.Dbms;
import com.intellij.database.cli.CliConfigurationPack;
import com.intellij.database.cli.dump.mysql.MysqldumpConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The dump tools of each database system. */
public final class DumpConfigurationsHolder {
  private DumpConfigurationsHolder() {
  }

  public static @Nullable CliConfigurationPack of(@NotNull Dbms dbms) {
    return dbms == Dbms.MYSQL || dbms == Dbms.MARIA ? new CliConfigurationPack(MysqldumpConfiguration.INSTANCE) : null;
  }
}
