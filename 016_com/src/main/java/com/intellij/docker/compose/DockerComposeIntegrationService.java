/*
 * Starts the helper service that fills a shared volume. A Compose override describing that service
 * is written to a file and placed after the user's Compose files. Then "docker-compose up" is run
 * for that one service, and its output is captured once the process ends. A non-zero exit, a
 * failed override write or a failed process start all surface as IllegalStateException naming the
 * volume.
 */
package com.intellij.docker.compose;

import com.intellij.docker.compose.cli.DockerComposeCliUtil;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeConfigurationV2;
import com.intellij.docker.compose.service.commands.ServiceCmdExecUtils;
import com.intellij.docker.compose.service.commands.SharedVolume;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.CapturingProcessRunner;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.ApplicationManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs docker-compose for the plug-in's own helper services. */
public class DockerComposeIntegrationService {
  public static @NotNull DockerComposeIntegrationService getInstance() {
    return ApplicationManager.getApplication().getService(DockerComposeIntegrationService.class);
  }

  /**
   * Fills the shared volume with the content of its image: "docker-compose up" of the helper service of the shared volume, added
   * to the user's Compose files, which copies the image's folder into the empty named volume and ends.
   */
  public void prePopulateSharedVolume(@NotNull RemoteDockerRuntime dockerRuntime,
                                      @NotNull List<Path> configurationPaths,
                                      @NotNull String version,
                                      @NotNull SharedVolume sharedVolume,
                                      @Nullable Map<String, String> envs) {
    // Builds the configuration of the shared volume's helper service for the given Compose file
    // format version.
    DockerComposeConfigurationV2 configuration = ServiceCmdExecUtils.setupSharedService(version, sharedVolume);
    try {
      File override = ServiceCmdExecUtils.writeDockerComposeOverrideYml(configuration);
      // A copy, so the caller's list stays unchanged. The override goes last because Compose lays
      // later files over earlier ones.
      List<Path> files = new ArrayList<>(configurationPaths);
      files.add(override.toPath());
      // Only the helper service is named. Without "-d", up stays attached until that container
      // ends, so runProcess returns once it has run. A null envs is skipped by withEnvironment.
      ProcessOutput output = new CapturingProcessRunner(DockerComposeCliUtil.buildUpCommand(dockerRuntime)
                                                          .withEnvironment(envs)
                                                          .withFiles(files)
                                                          .withServices(sharedVolume.getServiceName())
                                                          .run()).runProcess();
      // The exit code alone decides failure; stderr carries docker-compose's reason into the
      // message.
      if (output.getExitCode() != 0) {
        throw new IllegalStateException("Cannot fill the volume " + sharedVolume.getVolumeName() + ": " + output.getStderr());
      }
    }
    catch (IOException | ExecutionException e) {
      // Failing to write the override or to start the process ends the same way as a non-zero
      // exit, with the cause kept.
      throw new IllegalStateException("Cannot fill the volume " + sharedVolume.getVolumeName() + ": " + e.getMessage(), e);
    }
  }
}
