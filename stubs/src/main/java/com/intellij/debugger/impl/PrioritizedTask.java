// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.impl;

public interface PrioritizedTask {
  enum Priority {LOWEST, LOW, NORMAL, HIGH}

  default Priority getPriority() {
    return Priority.LOW;
  }
}
