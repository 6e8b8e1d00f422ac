package com.intellij.database.cli.argument;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/** An option that is on or off ("--quiet"); shown as a check box with its label. */
public class BooleanCliArgument implements CliArgument {
  private final String myLabel;
  private final String[] myArguments;

  public BooleanCliArgument(@NotNull @Nls String label, String @NotNull ... arguments) {
    myLabel = label;
    myArguments = arguments;
  }

  public @NotNull @Nls String getLabel() {
    return myLabel;
  }

  @Override
  public String @NotNull [] getArguments() {
    return myArguments;
  }
}
