// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

public class BaseProcessHandler<T extends Process> extends ProcessHandler {
  public T getProcess() {
    return null;
  }
}
