// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.project.Project;

import java.util.List;

public class PushedFilePropertiesUpdaterImpl extends PushedFilePropertiesUpdater {
  public PushedFilePropertiesUpdaterImpl(Project project) {
    super(project);
  }

  /** Runs the tasks, one after another here. */
  public static void invokeConcurrentlyIfPossible(List<? extends Runnable> tasks) {
    for (Runnable task : tasks) task.run();
  }
}
