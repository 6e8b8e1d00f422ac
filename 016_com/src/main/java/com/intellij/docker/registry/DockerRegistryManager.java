package com.intellij.docker.registry;

import com.intellij.openapi.application.ApplicationManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The application's Docker registries, where images are pushed to and pulled from. */
public class DockerRegistryManager {
  private final List<DockerRegistry> myRegistries = new ArrayList<>();

  public static DockerRegistryManager getInstance() {
    return ApplicationManager.getApplication().getService(DockerRegistryManager.class);
  }

  @NotNull
  public List<DockerRegistry> getRegistries() {
    return myRegistries;
  }
}
