/*
 * Builds Flow's `coverage` command from the given arguments, the file text sent on input, and the
 * working folder.
 */
package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Flow's `coverage` command. */
public class FlowJSCoverageCommand extends FlowJSCommandWithArgument {
  public FlowJSCoverageCommand(@NotNull List<String> arguments, @NotNull String text, @NotNull String workingDirectory) {
    super("coverage", arguments, text, workingDirectory);
  }
}
