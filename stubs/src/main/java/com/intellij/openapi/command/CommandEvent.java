// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command;

/** A command that starts or finishes: its name and project. */
public class CommandEvent extends java.util.EventObject {
  private final String commandName;
  private final com.intellij.openapi.project.Project project;

  public CommandEvent(Object source, String commandName, com.intellij.openapi.project.Project project) {
    super(source);
    this.commandName = commandName;
    this.project = project;
  }

  public String getCommandName() {
    return commandName;
  }

  public com.intellij.openapi.project.Project getProject() {
    return project;
  }
}
