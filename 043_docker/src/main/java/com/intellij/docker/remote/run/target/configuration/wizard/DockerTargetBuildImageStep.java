/*
 * Once connected to Docker, starts the image build with its output written to the step's terminal
 * pipe and reports the result back to the step when the build ends.
 */
package com.intellij.docker.remote.run.target.configuration.wizard;

import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.docker.remote.run.target.prepare.BuildImageOperation;

import org.jetbrains.annotations.NotNull;

/** Builds the target's image, showing the build in the step's terminal. */
public class DockerTargetBuildImageStep extends DockerTargetTerminalStepBase {
  public DockerTargetBuildImageStep(@NotNull DockerTargetWizardModel model) {
    super(model);
  }

  @Override
  public void onDockerConnected(@NotNull RemoteDockerRuntime docker) {
    getPipe().println();
    new BuildImageOperation(getModel().getProject(), getModel().getConfiguration(), docker, getPipe()).perform(null)
      .whenComplete((image, error) -> {
        // String.valueOf prints "null" for an error without a message instead of failing.
        if (error != null) getPipe().println(String.valueOf(error.getMessage()));
        // Runs on success and on failure alike; on failure the image is null.
        terminalFinished(image);
      });
  }
}
