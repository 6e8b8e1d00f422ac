package com.intellij.docker.agent;

/**
 * Where a deployment's image comes from: an existing image or a Dockerfile to build.
 */
public enum DockerAgentSourceType {
  IMAGE,
  DOCKERFILE
}
