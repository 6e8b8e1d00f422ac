package com.intellij.database.cli.argument;

import org.jetbrains.annotations.NotNull;

/** An option that takes a value ("-f FILE", "--file=FILE"). */
public class StringCliArgument implements CliArgument {
  private final String[] myArguments;

  public StringCliArgument(String @NotNull ... arguments) {
    myArguments = arguments;
  }

  @Override
  public String @NotNull [] getArguments() {
    return myArguments;
  }
}
