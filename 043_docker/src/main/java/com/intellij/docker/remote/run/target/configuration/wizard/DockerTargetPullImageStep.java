/*
 * Once the step reaches the Docker engine, it pulls the tag stored in the configuration and prints
 * the engine's progress to the step's pipe. It then hands terminalFinished the image found, or
 * null when the pull failed, after printing the error's message.
 */
package com.intellij.docker.remote.run.target.configuration.wizard;

import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.docker.remote.run.target.prepare.PullImageOperation;

import org.jetbrains.annotations.NotNull;

/** Pulls the target's image, showing the pull in the step's terminal. */
public class DockerTargetPullImageStep extends DockerTargetTerminalStepBase {
  public DockerTargetPullImageStep(@NotNull DockerTargetWizardModel model) {
    super(model);
  }

  @Override
  public void onDockerConnected(@NotNull RemoteDockerRuntime docker) {
    getPipe().println();
    String tag = getModel().getConfiguration().getValues().getPullImageConfig().getTagToPull();
    new PullImageOperation(docker, tag, getPipe()).perform(null)
      .whenComplete((image, error) -> {
        if (error != null) getPipe().println(String.valueOf(error.getMessage()));
        terminalFinished(image);
      });
  }
}
