/*
 * Abstract per-project service for running watcher tasks, fetched through the service manager by
 * getInstance; callers such as FwTaskRunner ask inRefreshState before passing a file's matched
 * tasks to runTasksForFile.
 */
package com.intellij.plugins.watcher;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.plugins.watcher.model.TaskOptions;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Per project service
 */
public abstract class TaskRunner implements Disposable {
  public static @NotNull TaskRunner getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, TaskRunner.class);
  }

  public abstract TaskProblemsHolder getProblemsHolder();

  public abstract boolean inRefreshState(@NotNull String path);

  public abstract void runTasksForFile(final DataContext dataContext, final List<TaskOptions> options);

  public abstract boolean isBusy();
}
