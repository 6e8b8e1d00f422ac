// Stand-in for the host platform: only what the parts call.
package com.intellij.task;

/** A build job of the project. */
public interface ProjectTask {
  default String getPresentableName() {
    return getClass().getSimpleName();
  }
}
