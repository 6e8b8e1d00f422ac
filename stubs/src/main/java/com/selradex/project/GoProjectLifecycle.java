// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Tells listeners that a new Go project's setup starts and ends; what waits for the end runs then. */
public class GoProjectLifecycle {
  private static final Map<Project, List<Runnable>> ourSetups = new WeakHashMap<>();

  public static void fireProjectSetupStartEvent(Project project) {
    synchronized (ourSetups) {
      ourSetups.putIfAbsent(project, new ArrayList<>());
    }
  }

  public static void fireProjectSetupFinishEvent(Project project) {
    List<Runnable> waiting;
    synchronized (ourSetups) {
      waiting = ourSetups.remove(project);
    }
    if (waiting != null) waiting.forEach(Runnable::run);
  }

  /** Runs the action now, or, while the project's setup goes on, when it ends. */
  public static void runWhenProjectSetupFinished(Project project, Runnable action) {
    synchronized (ourSetups) {
      List<Runnable> waiting = ourSetups.get(project);
      if (waiting != null) {
        waiting.add(action);
        return;
      }
    }
    action.run();
  }
}
