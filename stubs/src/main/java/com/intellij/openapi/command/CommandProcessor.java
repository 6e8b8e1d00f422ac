// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public class CommandProcessor {
  private static final CommandProcessor instance = new CommandProcessorEx();

  public static CommandProcessor getInstance() {
    return instance;
  }

  public void markCurrentCommandAsGlobal(Project project) {
  }

  /** The stand-in keeps no undo history of documents. */
  public void addAffectedDocuments(Project project, com.intellij.openapi.editor.Document... documents) {
  }

  /**
   * Each overload only runs the runnable, with no undo group and no CommandListener events as the
   * platform sends.
   */
  public void executeCommand(Project project, Runnable runnable, String name, Object groupId, com.intellij.openapi.editor.Document document) {
    runnable.run();
  }

  public void executeCommand(Project project, Runnable runnable, String name, Object groupId) {
    runnable.run();
  }

  public void runUndoTransparentAction(Runnable action) {
    action.run();
  }

  public void executeCommand(Project project, Runnable runnable, String name, Object groupId, UndoConfirmationPolicy confirmationPolicy, boolean shouldRecordCommandForActiveDocument) {
    runnable.run();
  }
}
