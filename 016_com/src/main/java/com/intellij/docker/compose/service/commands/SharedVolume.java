package com.intellij.docker.compose.service.commands;

import org.jetbrains.annotations.NotNull;

/**
 * A named volume that a helper container fills from its image and that Compose services mount: the image, the
 * container, the path of the volume in them, the service that holds it, and the volume's name.
 */
public class SharedVolume {
  private final String myImage;
  private final String myContainer;
  private final String myVolumePath;
  private final String myServiceName;
  private final String myVolumeName;

  public SharedVolume(@NotNull String image, @NotNull String container, @NotNull String volumePath,
                      @NotNull String serviceName, @NotNull String volumeName) {
    myImage = image;
    myContainer = container;
    myVolumePath = volumePath;
    myServiceName = serviceName;
    myVolumeName = volumeName;
  }

  public @NotNull String getImage() {
    return myImage;
  }

  public @NotNull String getContainer() {
    return myContainer;
  }

  public @NotNull String getVolumePath() {
    return myVolumePath;
  }

  public @NotNull String getServiceName() {
    return myServiceName;
  }

  public @NotNull String getVolumeName() {
    return myVolumeName;
  }
}
