package com.intellij.database.cli.argument;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/** One choice of a set of options; the choice without options is what the tool does when none of the others is given. */
public class DefaultValueCliArgument implements CliArgument {
  private final String myLabel;
  private final String[] myArguments;

  public DefaultValueCliArgument(@NotNull @Nls String label, String @NotNull ... arguments) {
    myLabel = label;
    myArguments = arguments;
  }

  public boolean isDefault() {
    return myArguments.length == 0;
  }

  @Override
  public String @NotNull [] getArguments() {
    return myArguments;
  }

  @Override
  public String toString() {
    return myLabel;
  }
}
