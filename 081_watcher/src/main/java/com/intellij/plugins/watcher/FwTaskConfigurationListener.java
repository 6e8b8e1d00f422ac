package com.intellij.plugins.watcher;

import java.util.EventListener;

/**
 * Told of every change to a project's task configuration: whether any task is enabled, and whether
 * any enabled task wants its files saved at once.
 */
public interface FwTaskConfigurationListener extends EventListener {
  void taskConfigurationChanged(boolean hasEnabledTasks, boolean hasEnabledTasksWithImmediateSync);
}
