/*
 * Builds Flow's `autocomplete` command, passing its arguments, the file text sent on input, and
 * its folder through unchanged.
 */
package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Flow's `autocomplete` command. */
public class FlowJSAutocompleteCommand extends FlowJSCommandWithArgument {
  public FlowJSAutocompleteCommand(@NotNull List<String> arguments, @NotNull String text, @NotNull String workingDirectory) {
    super("autocomplete", arguments, text, workingDirectory);
  }
}
