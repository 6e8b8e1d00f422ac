package com.intellij.javascript.nodejs.debug;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import org.jetbrains.annotations.Nullable;

/** A run configuration whose Node.js process may be debugged. */
public interface NodeDebugRunConfiguration {
  @Nullable NodeJsInterpreter getInterpreter();

  /** Whether the configuration's own options already give the debugger's address. */
  default boolean hasConfiguredDebugAddress() {
    return false;
  }
}
