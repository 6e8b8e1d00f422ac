/*
 * Creates one change tracker per opened project, and lets task configuration changes start or stop
 * its two kinds of tracking. VFS tracking follows whether any task is enabled, and
 * unsaved-document tracking follows whether an enabled task wants immediate sync. Because the
 * activity is dumb-aware, it can run while indexing is still in progress.
 */
package com.intellij.plugins.watcher;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;

public class FwStartupActivity implements StartupActivity.DumbAware {

  @Override
  public void runActivity(@NotNull Project project) {
    ProjectTasksOptions tasksOptions = ProjectTasksOptions.getInstance(project);
    FwProjectChangeTracker tracker = new FwProjectChangeTracker(project);
    // The listener and the startup block below share the same tracker instance, so repeated starts
    // are ignored by its own running checks.
    tasksOptions.addTaskConfigurationListener((hasEnabledTasks, hasEnabledTasksWithImmediateSync) -> {
      if (hasEnabledTasks) {
        tracker.startTrackingVfsChanges();
      } else {
        tracker.stopTrackingVfsChanges();
      }
      if (hasEnabledTasksWithImmediateSync) {
        tracker.startTrackingUnsavedDocuments();
      } else {
        tracker.stopTrackingUnsavedDocuments();
      }
    });
    // Unsaved-document tracking is only considered here when some task is enabled, matching the
    // listener's rule on startup.
    if (tasksOptions.hasEnabledTasks()) {
      // tracking has to be started on the dispatch thread
      UIUtil.invokeLaterIfNeeded(() -> {
        tracker.startTrackingVfsChanges();
        if (tasksOptions.hasEnabledTasksWithImmediateSync()) {
          tracker.startTrackingUnsavedDocuments();
        }
      });
    }
  }
}
