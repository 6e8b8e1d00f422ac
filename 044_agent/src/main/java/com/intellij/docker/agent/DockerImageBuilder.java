package com.intellij.docker.agent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;

/**
 * Builds an image and streams the daemon's build items, each as JSON bytes.
 */
public interface DockerImageBuilder {
  CompletableFuture<BlockingQueue<byte[]>> asyncBuildImage(DockerAgentDeploymentConfig config);
}
