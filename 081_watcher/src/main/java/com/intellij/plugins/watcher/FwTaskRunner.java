/*
 * Decides whether a file's watcher tasks should run and hands them to the project's TaskRunner
 * service. The one-argument entry point passes an accept-all filter to the filtered variant. That
 * variant rejects invalid files and default, uninitialized or disposed projects, and skips files
 * the runner reports as refreshing. It then collects matching tasks under a read lock and runs
 * them at once, or later when indexing ends. The result only says whether tasks were found and
 * handed over.
 */
package com.intellij.plugins.watcher;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FwTaskRunner {
  private static final Logger LOG = Logger.getInstance(FwTaskRunner.class);

  /**
   * Try run tasks for file right now.
   */
  public static boolean tryFindTasksAndRun(@NotNull Project project, @NotNull final VirtualFile file) {
    return tryFindTasksAndRun(project, file, Conditions.alwaysTrue());
  }

  /**
   * Try run tasks for file right now, limited to the tasks accepted by the filter.
   * If the project is in dumb mode, the tasks are run once it becomes smart.
   */
  public static boolean tryFindTasksAndRun(@NotNull Project project,
                                           @NotNull final VirtualFile file,
                                           @NotNull final Condition<TaskOptions> taskFilter) {
    if (!file.isValid()) {
      LOG.debug("Invalid file " + file.getUrl());
      return false;
    }
    if (project.isDefault() || !project.isInitialized() || project.isDisposed()) return false;
    // A file whose URL the runner reports as being in a refresh state is not scheduled, and the
    // call returns false.
    if (TaskRunner.getInstance(project).inRefreshState(file.getUrl())) return false;

    // Project settings are read inside a read action, and disposal is checked again there because
    // the project can be disposed between the earlier check and taking the lock.
    final List<TaskOptions> options = ReadAction.compute(() -> {
      if (project.isDisposed()) {
        return Collections.emptyList();
      }
      return ContainerUtil.filter(ProjectTasksOptions.getInstance(project).findTasksForFile(file), taskFilter);
    });

    if (options.isEmpty()) return false;

    // The data context is built here, on the calling thread, so a run deferred to smart mode still
    // uses the context captured now.
    final DataContext dataContext = TaskUtils.getContext(project, file);
    Runnable runTasks = () -> TaskRunner.getInstance(project).runTasksForFile(dataContext, options);
    if (DumbService.isDumb(project)) {
      DumbService.getInstance(project).runWhenSmart(runTasks);
    }
    else {
      runTasks.run();
    }
    // True also when the run was only queued for smart mode, so it does not mean the tasks have
    // finished or succeeded.
    return true;
  }
}
