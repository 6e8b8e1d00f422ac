/*
 * Builds Flow's `get-def` command from the given arguments, the file text sent on input, and the
 * working folder.
 */
package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Flow's `get-def` command. */
public class FlowJSGetDefinitionCommand extends FlowJSCommandWithArgument {
  public FlowJSGetDefinitionCommand(@NotNull List<String> arguments, @NotNull String text, @NotNull String workingDirectory) {
    super("get-def", arguments, text, workingDirectory);
  }
}
