package com.intellij.javascript.nodejs.interpreter;

import org.jetbrains.annotations.Nullable;

/**
 * Told when the interpreter chosen in a run configuration's editor changes.
 */
public interface NodeJsInterpreterChangeListener {
  void interpreterChanged(@Nullable NodeJsInterpreter newInterpreter);
}
