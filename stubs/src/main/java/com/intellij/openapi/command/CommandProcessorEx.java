// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public class CommandProcessorEx extends CommandProcessor {
  public CommandToken startCommand(Project project, String name, Object groupId, UndoConfirmationPolicy undoConfirmationPolicy) {
    return new CommandToken() {};
  }

  public void finishCommand(CommandToken command, Throwable throwable) {
  }
}
