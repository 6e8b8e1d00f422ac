package com.intellij.database.autoconfig;

import com.intellij.openapi.project.Project;

/** What is done with a registry's data sources once they have been shown. */
public final class DataSourceConfigUtil {
  private DataSourceConfigUtil() {
  }

  /** Runs, once, the tasks that were added to the registry. */
  public static void runRegistryCallbacks(Project project, DataSourceRegistry registry) {
    if (project != null && project.isDisposed()) return;
    for (Runnable callback : registry.getCallbacks()) callback.run();
    registry.getCallbacks().clear();
  }
}
