/*
 * Builds Flow's `status` command, which sends no input.
 */
package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Flow's `status` command. */
public class FlowJSStatusCommand extends FlowJSCommandWithArgument {
  public FlowJSStatusCommand(@NotNull String root) {
    // The root serves as both the last argument and the folder; for "/p": `flow status --json
    // --no-auto-start /p`, run in /p.
    super("status", List.of("--json", "--no-auto-start", root), null, root);
  }
}
