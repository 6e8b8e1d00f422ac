// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

/** Where a run goes (this machine here). */
public abstract class ExecutionTarget {
  public String getId() {
    return "local";
  }
}
