package com.intellij.docker.view.services;

import com.intellij.docker.DockerServerRuntimeInstance;
import com.intellij.docker.agent.events.DockerEvent;
import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.execution.services.ServiceViewDescriptor;

import org.jetbrains.annotations.NotNull;

/** A container of a Docker server in the services view, by its id. */
public class DockerContainerItem extends DockerRuntimeItemBase {
  DockerContainerItem(@NotNull DockerServerItem server, @NotNull DockerApplicationRuntime runtime) {
    super(server, runtime);
  }

  @Override
  protected @NotNull DockerServiceGroup getGroup() {
    return DockerServiceGroup.CONTAINERS;
  }

  @Override
  protected @NotNull ServiceViewDescriptor createViewDescriptor() {
    return new DockerContainerDescriptor(this);
  }

  @Override
  @NotNull String getUniqueId() {
    return getRuntime().getContainerId();
  }

  /** A change to the container other than its making or removal: its runtime is read again. */
  void onContainerChanged(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event) {
    refreshRuntime(docker, event, true);
  }
}
