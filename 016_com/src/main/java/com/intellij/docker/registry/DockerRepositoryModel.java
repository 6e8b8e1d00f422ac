package com.intellij.docker.registry;

import org.jetbrains.annotations.Nullable;

/**
 * Where an image is pushed: the registry, the repository in it and the tag.
 */
public class DockerRepositoryModel {
  private DockerRegistry myRegistry;
  private String myRepository;
  private String myTag;

  @Nullable
  public DockerRegistry getRegistry() {
    return myRegistry;
  }

  public void setRegistry(@Nullable DockerRegistry registry) {
    myRegistry = registry;
  }

  public String getRepository() {
    return myRepository;
  }

  public void setRepository(String repository) {
    myRepository = repository;
  }

  public String getTag() {
    return myTag;
  }

  public void setTag(String tag) {
    myTag = tag;
  }
}
