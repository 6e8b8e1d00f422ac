/*
 * Asks the runtime to pull one tag and reads each item the engine streams as a pull response for
 * the terminal. Once the stream ends, it finds the image under the same tag; the language runtime
 * argument is not read.
 */
package com.intellij.docker.remote.run.target.prepare;

import com.github.dockerjava.api.model.PullResponseItem;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.progress.DockerResponseItem;
import com.intellij.docker.agent.progress.TtySink;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.target.LanguageRuntimeConfiguration;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Pulls the run target's image by its tag. */
public class PullImageOperation extends PrepareImageOperation {
  private final String myTagToPull;

  public PullImageOperation(@NotNull RemoteDockerRuntime docker, @NotNull String tagToPull, @NotNull TtySink ttySink) {
    super(docker, ttySink);
    myTagToPull = tagToPull;
  }

  @Override
  public @NotNull CompletableFuture<DockerAgentApplication> perform(@Nullable LanguageRuntimeConfiguration runtime) {
    // The one string is both the pull reference and the lookup name: busybox:latest is pulled,
    // then found as busybox:latest.
    return printAndFind(myDocker.asyncPullImage(myTagToPull),
                        json -> DockerResponseItem.fromAgentItem(read(json, PullResponseItem.class)).build(), myTagToPull);
  }
}
