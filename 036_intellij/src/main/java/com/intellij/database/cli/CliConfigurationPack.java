package com.intellij.database.cli;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The command-line tools offered for one job (a dump or a restore) of a database system. */
public class CliConfigurationPack {
  private final List<CliConfiguration> myConfigurations;

  public CliConfigurationPack(@NotNull CliConfiguration @NotNull ... configurations) {
    myConfigurations = Arrays.asList(configurations);
  }

  public @NotNull List<CliConfiguration> getConfigurations() {
    return myConfigurations;
  }

  public @Nullable CliConfiguration first() {
    return myConfigurations.isEmpty() ? null : myConfigurations.get(0);
  }

  public boolean isSingleConfiguration() {
    return myConfigurations.size() == 1;
  }
}
