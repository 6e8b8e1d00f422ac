// Stand-in for the host platform: only what the parts call.
package com.intellij.task.impl;

import com.intellij.task.ProjectTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/** Build jobs run one after another. */
public class ProjectTaskList extends ArrayList<ProjectTask> implements ProjectTask {
  public ProjectTaskList() {
  }

  public ProjectTaskList(Collection<? extends ProjectTask> tasks) {
    super(tasks);
  }

  public static ProjectTaskList asList(ProjectTask... tasks) {
    return new ProjectTaskList(Arrays.asList(tasks));
  }
}
