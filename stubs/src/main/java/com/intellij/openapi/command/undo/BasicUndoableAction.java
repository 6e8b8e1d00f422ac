// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

/** An undoable action on the documents of the given files. */
public abstract class BasicUndoableAction implements UndoableAction {
  private final com.intellij.openapi.vfs.VirtualFile[] files;

  public BasicUndoableAction(com.intellij.openapi.vfs.VirtualFile... files) {
    this.files = files;
  }
}
