package com.intellij.docker.remote.run.target.prepare;

import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.progress.DockerResponseItem;
import com.intellij.docker.agent.progress.DockerResponseItemTtyHandler;
import com.intellij.docker.agent.progress.PromisingSerializedItemsCallback;
import com.intellij.docker.agent.progress.TtySink;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.target.LanguageRuntimeConfiguration;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes a run target's image ready: the engine's progress items are printed to the terminal as they come, and the
 * future gets the image once the engine has it.
 */
public abstract class PrepareImageOperation {
  protected final RemoteDockerRuntime myDocker;
  private final DockerResponseItemTtyHandler myPrinter;

  protected PrepareImageOperation(@NotNull RemoteDockerRuntime docker, @NotNull TtySink ttySink) {
    myDocker = docker;
    myPrinter = new DockerResponseItemTtyHandler(ttySink);
  }

  /** The image, prepared for the language runtime of the target (null where it has none). */
  @NotNull
  public abstract CompletableFuture<DockerAgentApplication> perform(@Nullable LanguageRuntimeConfiguration runtime);

  /** Prints the items (JSON, as the agent hands them on) until the stream ends, then finds the image by its tag. */
  protected <T> CompletableFuture<DockerAgentApplication> printAndFind(@NotNull CompletableFuture<BlockingQueue<byte[]>> items,
                                                                      @NotNull Function<byte[], DockerResponseItem> reader,
                                                                      @NotNull String imageTag) {
    return items.thenApplyAsync(queue -> {
      try {
        for (byte[] item = queue.take(); item != PromisingSerializedItemsCallback.END; item = queue.take()) {
          myPrinter.handleItem(reader.apply(item));
        }
        return myDocker.findImageByNameOrId(imageTag);
      }
      catch (InterruptedException | ServerRuntimeException e) {
        throw new CompletionException(e);
      }
    });
  }

  static <T> T read(byte[] json, Class<T> type) {
    try {
      // as docker-java reads the engine's items: fields it has no property for (a build's "aux" image ID) are skipped
      return new com.fasterxml.jackson.databind.ObjectMapper()
        .configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(json, type);
    }
    catch (IOException e) {
      throw new CompletionException(e);
    }
  }
}
