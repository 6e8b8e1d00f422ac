// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.Arrays;
import java.util.List;

public class RunManagerEx extends RunManager {
  /** The configuration's enabled before-run tasks made by the providers of these ids. */
  public static int getTasksCount(Project project, RunConfiguration configuration, Key<?>... providerIds) {
    if (!(configuration instanceof RunConfigurationBase<?> base)) return 0;
    List<Key<?>> ids = Arrays.asList(providerIds);
    int count = 0;
    for (BeforeRunTask<?> task : base.getBeforeRunTasks()) {
      if (task.isEnabled() && ids.contains(task.getProviderId())) count++;
    }
    return count;
  }
}
