// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  void undo();

  default void redo() {
  }

  default boolean isGlobal() {
    return false;
  }
}
