// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

/** Runs a task's steps, one after another, under a progress indicator. */
public class SequentialModalProgressTask extends Task.Modal {
  private SequentialTask myTask;
  private ProgressIndicator myIndicator;

  public SequentialModalProgressTask(Project project, String title, boolean canBeCancelled) {
    super(project, title, canBeCancelled);
  }

  public void setTask(SequentialTask task) {
    myTask = task;
  }

  public void setMinIterationTime(long time) {
  }

  public ProgressIndicator getIndicator() {
    return myIndicator;
  }

  @Override
  public void run(ProgressIndicator indicator) {
    myIndicator = indicator;
    if (myTask == null) return;
    myTask.prepare();
    while (!myTask.isDone()) {
      if (myTask.iteration()) break;
    }
  }
}
