package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.agent.DockerAgentDeploymentConfig;
import com.intellij.docker.agent.DockerAgentSourceType;
import com.intellij.docker.agent.settings.DockerEnvVar;
import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerVolumeBinding;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A container to run from an existing image, as the remote runs set it up. */
public class DockerAgentDeploymentConfigImpl implements DockerAgentDeploymentConfig {
  private final String myImageName;
  private final DockerVolumeBinding[] myVolumeBindings;
  private String myContainerName;
  private String[] myCommand;
  private DockerEnvVar[] myEnvVars;

  public DockerAgentDeploymentConfigImpl(@NotNull String imageName, @Nullable List<? extends DockerVolumeBinding> volumeBindings) {
    myImageName = imageName;
    myVolumeBindings = volumeBindings == null ? null : volumeBindings.toArray(new DockerVolumeBinding[0]);
  }

  @Override
  public String sourceType() {
    return DockerAgentSourceType.IMAGE.name();
  }

  @Override
  public String[] getImageTags() {
    return new String[]{myImageName};
  }

  @Override
  public DockerVolumeBinding[] getVolumeBindings() {
    return myVolumeBindings;
  }

  @Override
  public String getContainerName() {
    return myContainerName;
  }

  @Override
  public String[] getCommand() {
    return myCommand;
  }

  @Override
  public DockerEnvVar[] getEnvVars() {
    return myEnvVars;
  }

  public DockerAgentDeploymentConfigImpl withContainerName(String containerName) {
    myContainerName = containerName;
    return this;
  }

  public DockerAgentDeploymentConfigImpl withCommand(String[] command) {
    myCommand = command;
    return this;
  }

  public DockerAgentDeploymentConfigImpl withEnvs(@NotNull Map<String, String> envs) {
    myEnvVars = envs.entrySet().stream().map(e -> new DockerEnvVarImpl(e.getKey(), e.getValue())).toArray(DockerEnvVar[]::new);
    return this;
  }
}
