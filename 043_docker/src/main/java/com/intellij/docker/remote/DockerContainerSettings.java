package com.intellij.docker.remote;

import com.intellij.docker.agent.settings.DockerVolumeBinding;

import org.jetbrains.annotations.NotNull;

/**
 * The settings a remote interpreter's container is created with, as far as they are used here: its volume bindings.
 */
public class DockerContainerSettings {
  private DockerVolumeBinding[] myVolumeBindings = new DockerVolumeBinding[0];

  public DockerVolumeBinding @NotNull [] getVolumeBindings() {
    return myVolumeBindings;
  }

  public void setVolumeBindings(DockerVolumeBinding @NotNull [] volumeBindings) {
    myVolumeBindings = volumeBindings;
  }
}
