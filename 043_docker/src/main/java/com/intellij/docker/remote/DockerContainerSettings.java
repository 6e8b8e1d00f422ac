package com.intellij.docker.remote;

import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerLinkImpl;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.remote.settings.DockerExtraHost;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The settings a remote interpreter's container is created with: variables, ports, network, links, extra hosts and
 * volume bindings. A run configuration keeps them as its copyable user data under {@link #KEY}.
 */
public class DockerContainerSettings {
  public static final Key<DockerContainerSettings> KEY = Key.create("DockerContainerSettings");

  private int myVersion;
  private List<DockerEnvVarImpl> myEnvVars = new ArrayList<>();
  private List<DockerPortBindingImpl> myPortBindings = new ArrayList<>();
  private boolean myPublishAllPorts;
  private boolean myNetworkDisabled;
  private String myNetworkMode;
  private List<DockerLinkImpl> myLinks = new ArrayList<>();
  private List<DockerExtraHost> myExtraHosts = new ArrayList<>();
  private List<DockerVolumeBindingImpl> myVolumeBindings = new ArrayList<>();

  public int getVersion() {
    return myVersion;
  }

  public void setVersion(int version) {
    myVersion = version;
  }

  public @NotNull List<DockerEnvVarImpl> getEnvVars() {
    return myEnvVars;
  }

  public @NotNull List<DockerPortBindingImpl> getPortBindings() {
    return myPortBindings;
  }

  public boolean isPublishAllPorts() {
    return myPublishAllPorts;
  }

  public void setPublishAllPorts(boolean publishAllPorts) {
    myPublishAllPorts = publishAllPorts;
  }

  public boolean isNetworkDisabled() {
    return myNetworkDisabled;
  }

  public void setNetworkDisabled(boolean networkDisabled) {
    myNetworkDisabled = networkDisabled;
  }

  public String getNetworkMode() {
    return myNetworkMode;
  }

  public void setNetworkMode(String networkMode) {
    myNetworkMode = networkMode;
  }

  public @NotNull List<DockerLinkImpl> getLinks() {
    return myLinks;
  }

  public @NotNull List<DockerExtraHost> getExtraHosts() {
    return myExtraHosts;
  }

  public @NotNull List<DockerVolumeBindingImpl> getVolumeBindings() {
    return myVolumeBindings;
  }

  public void setVolumeBindings(@NotNull List<DockerVolumeBindingImpl> volumeBindings) {
    myVolumeBindings = volumeBindings;
  }
}
