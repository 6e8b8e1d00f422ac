package com.intellij.database.cli;

import com.intellij.database.psi.DbElement;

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

  public boolean isEmpty() {
    return myConfigurations.isEmpty();
  }

  /** The tools that take the objects chosen (their preparer gives them some). */
  public @NotNull CliConfigurationPack filtered(@NotNull List<DbElement> elements) {
    return new CliConfigurationPack(myConfigurations.stream().filter(c -> c.getObjectsPreparer().prepare(elements).isPresent())
                                      .toArray(CliConfiguration[]::new));
  }

  public boolean isSingleConfiguration() {
    return myConfigurations.size() == 1;
  }
}
