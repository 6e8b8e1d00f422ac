// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

/** A run configuration that says whether its before-run tasks run when it runs as another's before-run task. */
public interface BeforeRunTaskAwareConfiguration {
  default boolean useRunExecutor() {
    return false;
  }
}
