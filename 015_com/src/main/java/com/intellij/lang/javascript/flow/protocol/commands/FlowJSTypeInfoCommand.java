/*
 * Builds Flow's `type-at-pos` command from the given arguments, the file text sent on input, and
 * the working folder.
 */
package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Flow's `type-at-pos` command. */
public class FlowJSTypeInfoCommand extends FlowJSCommandWithArgument {
  public FlowJSTypeInfoCommand(@NotNull List<String> arguments, @NotNull String text, @NotNull String workingDirectory) {
    super("type-at-pos", arguments, text, workingDirectory);
  }
}
