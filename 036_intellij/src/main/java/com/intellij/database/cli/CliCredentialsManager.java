package com.intellij.database.cli;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The credentials of one run of a command-line tool: the command as the tool gets it and the data source's stored
 * password, which the run's command line is built with; closing it forgets the password.
 */
public class CliCredentialsManager implements AutoCloseable {
  private final LocalDataSource myDataSource;
  private final String myCommand;
  private @Nullable String myPassword;

  public CliCredentialsManager(@NotNull LocalDataSource dataSource,
                               @NotNull CliConfiguration configuration,
                               @NotNull Project project,
                               @NotNull String command) {
    myDataSource = dataSource;
    myCommand = command;
  }

  /** The command and the password (null where the data source keeps none). */
  public @NotNull Pair<String, String> getCommandAndPassword() {
    OneTimeString password = DatabaseCredentials.getInstance().getPassword(myDataSource);
    myPassword = password == null ? null : password.toString();
    return Pair.create(myCommand, myPassword);
  }

  @Override
  public void close() {
    myPassword = null;
  }
}
