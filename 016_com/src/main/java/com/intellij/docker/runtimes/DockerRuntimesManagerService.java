/*
 * Declares the application-wide service that finds or creates a runtimes manager per Docker
 * configuration and exposes the active one. It also declares the message-bus topic and listener
 * used to broadcast runtime refreshes, switches of the active manager and connection changes. Each
 * refresh's delta lists the runtimes that were added, deleted, or had their status changed.
 */
package com.intellij.docker.runtimes;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.messages.Topic;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DockerRuntimesManagerService {

  @NotNull
  static DockerRuntimesManagerService getInstance() {
    // Fetched from the application's service container, so all callers share one instance.
    return ApplicationManager.getApplication().getService(DockerRuntimesManagerService.class);
  }

  @Nullable
  DockerRuntimesManagerService.DockerRuntimesManager getActiveManager();
  @NotNull
  DockerRuntimesManagerService.DockerRuntimesManager findOrCreateManagerFor(@NotNull DockerCloudConfiguration configuration);

  Topic<DockerRuntimesListener> DOCKER_RUNTIMES_MANAGER_TOPIC =
    Topic.create("DOCKER_RUNTIMES_MANAGER_TOPIC", DockerRuntimesListener.class);

  interface DockerRuntimesListener {

    /**
     * Empty default bodies let a subscriber override only the events it cares about.
     */
    default void runtimesRefreshed(@NotNull DockerRuntimesManager manager, @NotNull Delta delta) {}
    default void activeManagerChanged(@Nullable DockerRuntimesManager newActiveManager) {}
    default void connectionChanged(@NotNull DockerRuntimesManager manager, boolean nowConnected) {}

    interface Delta {
      @NotNull
      List<DockerApplicationRuntime> getNewRuntimes();
      @NotNull
      List<DockerApplicationRuntime> getDeleted();
      @NotNull
      List<DockerApplicationRuntime> getStatusChanged();
    }
  }

  enum ComposeServiceStatus {
    DEPLOYED,
    STOPPED,
    FAILED
  }

  interface DockerRuntimesManager {

    boolean isConnected();

    @Nullable
    ComposeServiceStatus findComposeServiceStatus(@NotNull String composeApp, @NotNull String service);
  }
}
