package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.AdditionalTabComponentManager;
import com.intellij.execution.process.ProcessHandler;

/** A server model that adds tabs of its own to the run's console. */
public interface AdditionalTabsProvider {
  void createAdditionalTabs(AdditionalTabComponentManager manager, ProcessHandler startedProcess);
}
