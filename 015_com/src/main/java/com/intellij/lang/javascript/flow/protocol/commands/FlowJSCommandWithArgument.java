/*
 * Holds one Flow CLI invocation as four values: command, arguments, input text and working folder.
 */
package com.intellij.lang.javascript.flow.protocol.commands;

import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Flow CLI command: `flow COMMAND ARGUMENTS` run in a folder, with text given on its input; equal commands share a cached answer. */
public class FlowJSCommandWithArgument implements JSLanguageServiceCacheableCommand {
  private final String myCommand;
  private final List<String> myArguments;
  private final String myInputStreamData;
  private final String myWorkingDirectory;

  public FlowJSCommandWithArgument(@NotNull String command, @NotNull List<String> arguments, @Nullable String inputStreamData,
                                   @NotNull String workingDirectory) {
    myCommand = command;
    // `List.copyOf` takes an unmodifiable copy, so later changes to the caller's list cannot alter
    // the command or its hash; it throws on null elements.
    myArguments = List.copyOf(arguments);
    myInputStreamData = inputStreamData;
    myWorkingDirectory = workingDirectory;
  }

  @Override public @NotNull String getCommand() { return myCommand; }
  public @NotNull List<String> getArguments() { return myArguments; }
  public @Nullable String getInputStreamData() { return myInputStreamData; }
  public @NotNull String getWorkingDirectory() { return myWorkingDirectory; }

  @Override
  public boolean equals(Object o) {
    // The exact-class check keeps commands of different subclasses apart even when all four fields
    // match. The input text may be null, hence `Objects.equals`.
    return o instanceof FlowJSCommandWithArgument c && c.getClass() == getClass() && myCommand.equals(c.myCommand) &&
           myArguments.equals(c.myArguments) && Objects.equals(myInputStreamData, c.myInputStreamData) &&
           myWorkingDirectory.equals(c.myWorkingDirectory);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that `equals` compares, so equal commands hash alike, as cached
    // lookups need.
    return Objects.hash(myCommand, myArguments, myInputStreamData, myWorkingDirectory);
  }
}
