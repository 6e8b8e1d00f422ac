package com.intellij.database.cli.argument;

import org.jetbrains.annotations.NotNull;

/** An option of a command-line tool, by the names it is written with ("-f", "--file"). */
public interface CliArgument {
  String @NotNull [] getArguments();
}
