/*
 * Holds the dep integration flag as a project service and announces each change of it on the
 * project's message bus.
 */
package com.selradex.dep;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

/** A project's dep settings: whether the dep integration is on. A change is published on {@link #DEP_INTEGRATION_TOPIC}. */
public class GoDepProjectSettings {
  public static final Topic<IntegrationListener> DEP_INTEGRATION_TOPIC = Topic.create("dep integration", IntegrationListener.class);

  private final Project myProject;
  /**
   * Volatile, so a write on one thread is seen by readers on others; starts out false.
   */
  private volatile boolean myIntegrationEnabled;

  public GoDepProjectSettings(@NotNull Project project) {
    myProject = project;
  }

  public static GoDepProjectSettings getInstance(@NotNull Project project) {
    return project.getService(GoDepProjectSettings.class);
  }

  public boolean isIntegrationEnabled() {
    return myIntegrationEnabled;
  }

  public void setIntegrationEnabled(boolean enabled) {
    // Setting the current value again publishes nothing, so listeners hear only of real changes.
    if (myIntegrationEnabled == enabled) return;
    myIntegrationEnabled = enabled;
    // syncPublisher calls each listener on this thread before the setter returns.
    myProject.getMessageBus().syncPublisher(DEP_INTEGRATION_TOPIC).integrationChanged();
  }

  public interface IntegrationListener {
    void integrationChanged();
  }
}
