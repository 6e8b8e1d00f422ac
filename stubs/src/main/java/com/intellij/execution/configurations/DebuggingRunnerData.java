// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** A debug runner's settings of a configuration: the port the debugger attaches to. */
public interface DebuggingRunnerData extends RunnerSettings {
  default String getDebugPort() {
    return null;
  }

  default void setDebugPort(String port) {
  }
}
