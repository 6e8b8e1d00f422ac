/*
 * Builds Flow's `find-module` command from the given arguments and folder; null input means no
 * text is sent.
 */
package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Flow's `find-module` command. */
public class FlowJSFindModuleCommand extends FlowJSCommandWithArgument {
  public FlowJSFindModuleCommand(@NotNull List<String> arguments, @NotNull String workingDirectory) {
    super("find-module", arguments, null, workingDirectory);
  }
}
