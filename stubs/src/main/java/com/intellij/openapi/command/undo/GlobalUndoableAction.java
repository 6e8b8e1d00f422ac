// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

public abstract class GlobalUndoableAction implements UndoableAction {
  @Override
  public boolean isGlobal() {
    return true;
  }
}
