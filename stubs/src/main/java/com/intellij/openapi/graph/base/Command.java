// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** An undoable change. */
public interface Command {
  default void execute() {
  }

  default void undo() {
  }

  default void redo() {
  }
}
