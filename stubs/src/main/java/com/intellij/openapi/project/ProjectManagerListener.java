// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

/** Told when a project opens. */
public interface ProjectManagerListener {
  default void projectOpened(Project project) {
  }

  default void projectClosed(Project project) {
  }

  default void projectClosingBeforeSave(Project project) {
  }
}
