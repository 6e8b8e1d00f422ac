// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

public interface ExecutionConsoleEx extends ExecutionConsole {
  default void buildUi(RunnerLayoutUi layout) {
  }
}
