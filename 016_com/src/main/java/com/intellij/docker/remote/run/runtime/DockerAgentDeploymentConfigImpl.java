/*
 * A mutable builder for a container deployment: the constructor fixes the image name and volume
 * bindings, and the with methods set the rest in place and return this for chaining. The getters
 * hand the values to the agent, and any property never set stays null. Port bindings, links and
 * the volume list are copied into arrays when passed. The exposed-port list and the command and
 * extra-host arrays are kept as given.
 */
package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.agent.settings.DockerLink;
import com.intellij.docker.agent.settings.DockerPortBinding;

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
    // A null list stays null rather than becoming an empty array, so getVolumeBindings may return
    // null.
    myVolumeBindings = volumeBindings == null ? null : volumeBindings.toArray(new DockerVolumeBinding[0]);
  }

  @Override
  public String sourceType() {
    return DockerAgentSourceType.IMAGE.name();
  }

  @Override
  public String[] getImageTags() {
    // The image name is returned as the single tag.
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
    // Each map entry becomes one variable, in the map's iteration order. An empty map gives an
    // empty array, and each call replaces the variables set before.
    myEnvVars = envs.entrySet().stream().map(e -> new DockerEnvVarImpl(e.getKey(), e.getValue())).toArray(DockerEnvVar[]::new);
    return this;
  }

  private DockerPortBinding[] myPortBindings;
  private List<String> myExposedPorts;
  private String myWorkingDir;
  /**
   * Boxed so that an unset flag is null, which differs from false; once a with method sets it, it
   * is never null.
   */
  private Boolean myPublishAllPorts;
  private Boolean myNetworkDisabled;
  private String myNetworkMode;
  private DockerLink[] myLinks;
  private String[] myExtraHosts;

  public DockerAgentDeploymentConfigImpl withPortBindings(@NotNull List<? extends DockerPortBinding> portBindings) {
    // Copied into a new array; a second call replaces the earlier bindings rather than adding to
    // them.
    myPortBindings = portBindings.toArray(new DockerPortBinding[0]);
    return this;
  }

  /** The container ports to expose, each "port/protocol". */
  public DockerAgentDeploymentConfigImpl withExposedPorts(@NotNull List<String> exposedPorts) {
    // Stored as the list itself, so later changes to the caller's list show here; getExposedPorts
    // carries no @Override.
    myExposedPorts = exposedPorts;
    return this;
  }

  public List<String> getExposedPorts() {
    return myExposedPorts;
  }

  public DockerAgentDeploymentConfigImpl withWorkingDir(String workingDir) {
    myWorkingDir = workingDir;
    return this;
  }

  public DockerAgentDeploymentConfigImpl withPublishAllPorts(boolean publishAllPorts) {
    myPublishAllPorts = publishAllPorts;
    return this;
  }

  public DockerAgentDeploymentConfigImpl withNetworkDisabled(boolean networkDisabled) {
    myNetworkDisabled = networkDisabled;
    return this;
  }

  public DockerAgentDeploymentConfigImpl withNetworkMode(String networkMode) {
    myNetworkMode = networkMode;
    return this;
  }

  public DockerAgentDeploymentConfigImpl withLinks(@NotNull List<? extends DockerLink> links) {
    myLinks = links.toArray(new DockerLink[0]);
    return this;
  }

  public DockerAgentDeploymentConfigImpl withExtraHosts(String[] extraHosts) {
    // The array is kept as given, not copied.
    myExtraHosts = extraHosts;
    return this;
  }

  @Override
  public DockerPortBinding[] getPortBindings() {
    return myPortBindings;
  }

  @Override
  public String getWorkingDir() {
    return myWorkingDir;
  }

  @Override
  public Boolean getPublishAllPorts() {
    return myPublishAllPorts;
  }

  @Override
  public Boolean getNetworkDisabled() {
    return myNetworkDisabled;
  }

  @Override
  public String getNetworkMode() {
    return myNetworkMode;
  }

  @Override
  public DockerLink[] getLinks() {
    return myLinks;
  }

  @Override
  public String[] getExtraHosts() {
    return myExtraHosts;
  }
}
