/*
 * The mysqldump dump configuration, kept as the single INSTANCE. It hands the
 * MysqldumpArgumentsGroup groups, the result-file option, its property key and the tool name to
 * CliConfigurationBase. It reports the DUMP operation, names MYSQL_PWD as its password variable,
 * and answers the password, user, host and port lookups from MysqldumpCliArguments.
 */
package com.intellij.database.cli.dump.mysql;

import com.intellij.database.cli.CliConfiguration;
import com.intellij.database.cli.CliConfigurationBase;
import com.intellij.database.cli.LexemeIndicators;

import org.jetbrains.annotations.NotNull;

/** Dump configuration that runs mysqldump; a single shared instance. */
public final class MysqldumpConfiguration extends CliConfigurationBase {
  public static final MysqldumpConfiguration INSTANCE = new MysqldumpConfiguration();

  private MysqldumpConfiguration() {
    super(MysqldumpArgumentsGroup.values(), MysqldumpCliArguments.PATH, "MYSQLDUMP_DUMP_CONFIGURATION", "mysqldump");
  }

  @Override
  protected @NotNull String getEnvironmentVarName() {
    return "MYSQL_PWD";
  }

  @Override
  public @NotNull String getPartOfValidationOut() {
    // The same text as the tool name given to the superclass.
    return "mysqldump";
  }

  @Override
  public @NotNull CliConfiguration.Operation getOperation() {
    return CliConfiguration.Operation.DUMP;
  }

  @Override
  public @NotNull LexemeIndicators getPasswordIndicators() {
    return indicators(MysqldumpCliArguments.PASSWORD);
  }

  @Override
  public @NotNull LexemeIndicators getUsernameIndicators() {
    return indicators(MysqldumpCliArguments.USER);
  }

  @Override
  public @NotNull LexemeIndicators getHostIndicators() {
    return indicators(MysqldumpCliArguments.HOST);
  }

  @Override
  public @NotNull LexemeIndicators getPortIndicators() {
    return indicators(MysqldumpCliArguments.PORT);
  }
}
