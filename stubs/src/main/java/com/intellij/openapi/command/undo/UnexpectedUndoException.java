// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

/** An undo or redo that could not be done. */
public class UnexpectedUndoException extends RuntimeException {
  public UnexpectedUndoException(String message) {
    super(message);
  }
}
