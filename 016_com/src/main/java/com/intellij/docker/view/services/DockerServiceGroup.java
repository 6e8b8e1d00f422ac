package com.intellij.docker.view.services;

import com.intellij.docker.i18n.DockerBundle;

import org.jetbrains.annotations.NotNull;

/** The groups of a Docker server's items in the services view. */
enum DockerServiceGroup {
  CONTAINERS("DockerServiceGroup.containers"),
  IMAGES("DockerServiceGroup.images");

  private final String myMessageKey;

  DockerServiceGroup(@NotNull String messageKey) {
    myMessageKey = messageKey;
  }

  @NotNull String getPresentableName() {
    return DockerBundle.message(myMessageKey);
  }
}
