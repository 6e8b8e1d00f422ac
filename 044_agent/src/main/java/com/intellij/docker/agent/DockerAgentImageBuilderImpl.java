/*
 * Starts an image build on the daemon for a deployment config and returns a future for the queue
 * of build items. The future is handed to the build's callback, and failures while setting up or
 * starting the command complete it exceptionally here.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.DockerClient;
import com.intellij.docker.agent.progress.PromisingSerializedItemsCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;

public class DockerAgentImageBuilderImpl implements DockerImageBuilder {
  private final DockerClient myClient;

  public DockerAgentImageBuilderImpl(DockerClient client) {
    myClient = client;
  }

  @Override
  public CompletableFuture<BlockingQueue<byte[]>> asyncBuildImage(DockerAgentDeploymentConfig config) {
    final CompletableFuture<BlockingQueue<byte[]>> result = new CompletableFuture<>();
    try {
      // The future is returned at once, before the build ends; only the callback given here
      // completes it on success.
      BuildImageCmdWithCleanup.forConfig(myClient, config).execBuildImageAsync(new PromisingSerializedItemsCallback<>(result));
    }
    catch (Exception e) {
      // Catches only exceptions thrown synchronously while the command is created or started; the
      // caller gets them through the same future instead of as a throw.
      result.completeExceptionally(e);
    }
    return result;
  }
}
