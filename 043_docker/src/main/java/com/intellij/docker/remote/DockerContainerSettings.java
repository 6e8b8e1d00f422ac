/*
 * Holds the mutable options of one interpreter container and turns them into a "docker run" option
 * string. Instances pass between owners through clone or copyTo, which give the target fresh list
 * objects holding the same elements. Adding to or removing from one instance's lists therefore
 * leaves the other instance alone, while the elements themselves stay shared. The list getters
 * return the live lists, so callers edit them in place, and only the volume bindings can be
 * replaced whole.
 */
package com.intellij.docker.remote;

import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerLinkImpl;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.remote.settings.DockerExtraHost;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings a remote interpreter's container is created with: variables, ports, network, links, extra hosts and
 * volume bindings. A run configuration keeps them as its copyable user data under {@link #KEY}.
 */
public class DockerContainerSettings implements Cloneable {
  public static final Key<DockerContainerSettings> KEY = Key.create("DockerContainerSettings");

  private int myVersion;
  private List<DockerEnvVarImpl> myEnvVars = new ArrayList<>();
  private List<DockerPortBindingImpl> myPortBindings = new ArrayList<>();
  private boolean myPublishAllPorts;
  private boolean myNetworkDisabled;
  /**
   * Null or empty means no network option is written unless the network is disabled.
   */
  private String myNetworkMode;
  private List<DockerLinkImpl> myLinks = new ArrayList<>();
  private List<DockerExtraHost> myExtraHosts = new ArrayList<>();
  private List<DockerVolumeBindingImpl> myVolumeBindings = new ArrayList<>();

  /** The settings a new container of the project starts with: nothing set. */
  public static @NotNull DockerContainerSettings defaultSettings(@Nullable Project project) {
    // The project argument is not consulted; each call returns a fresh instance with empty lists
    // and false flags.
    return new DockerContainerSettings();
  }

  /** A copy whose lists can change apart from this one's. */
  @Override
  public DockerContainerSettings clone() {
    DockerContainerSettings result = new DockerContainerSettings();
    // Building a fresh instance and filling it with copyTo keeps the list fields from being
    // shared, which a field-by-field Object.clone would do.
    copyTo(result);
    return result;
  }

  /** Sets the other settings to these. */
  public void copyTo(@NotNull DockerContainerSettings target) {
    // Overwrites every field of the target; the target's old lists are replaced rather than
    // cleared, so anyone still holding them keeps the old contents.
    target.myVersion = myVersion;
    target.myEnvVars = new ArrayList<>(myEnvVars);
    target.myPortBindings = new ArrayList<>(myPortBindings);
    target.myPublishAllPorts = myPublishAllPorts;
    target.myNetworkDisabled = myNetworkDisabled;
    target.myNetworkMode = myNetworkMode;
    target.myLinks = new ArrayList<>(myLinks);
    target.myExtraHosts = new ArrayList<>(myExtraHosts);
    target.myVolumeBindings = new ArrayList<>(myVolumeBindings);
  }

  /** The settings as "docker run" options, as a field shows them. */
  public static @NotNull String settingsToCli(@NotNull DockerContainerSettings settings) {
    // Options come in a fixed order (variables, ports, -P, network, links, extra hosts, volumes)
    // and are joined with single spaces; values are written without quoting.
    List<String> options = new ArrayList<>();
    for (DockerEnvVarImpl envVar : settings.getEnvVars()) {
      options.add("-e " + envVar.getName() + "=" + envVar.getValue());
    }
    for (DockerPortBindingImpl port : settings.getPortBindings()) {
      // host is "" when neither host IP nor host port is set, "ip:" with only an IP, "port" with
      // only a port, and "ip:port" with both.
      String host = (port.getHostIp() == null ? "" : port.getHostIp() + ":") + (port.getHostPort() == null ? "" : port.getHostPort());
      options.add("-p " + (host.isEmpty() ? "" : host + ":") + port.getContainerPort() + (port.getProtocol() == null ? "" : "/" + port.getProtocol()));
    }
    if (settings.isPublishAllPorts()) options.add("-P");
    // A disabled network wins over any network mode.
    if (settings.isNetworkDisabled()) options.add("--network none");
    else if (settings.getNetworkMode() != null && !settings.getNetworkMode().isEmpty()) options.add("--network " + settings.getNetworkMode());
    for (DockerLinkImpl link : settings.getLinks()) {
      // Name db with alias database gives "--link db:database"; without an alias it gives "--link
      // db".
      options.add("--link " + link.getName() + (link.getAlias() == null ? "" : ":" + link.getAlias()));
    }
    for (DockerExtraHost host : settings.getExtraHosts()) {
      options.add("--add-host " + host.getHostname() + ":" + host.getIP());
    }
    for (DockerVolumeBindingImpl binding : settings.getVolumeBindings()) {
      // Host path /src, container path /app, read-only gives "-v /src:/app:ro".
      options.add("-v " + binding.getHostPath() + ":" + binding.getContainerPath() + (binding.isReadOnly() ? ":ro" : ""));
    }
    // Settings with nothing set produce the empty string.
    return String.join(" ", options);
  }

  public int getVersion() {
    return myVersion;
  }

  public void setVersion(int version) {
    myVersion = version;
  }

  /**
   * Returns the live list, so additions go straight into these settings.
   */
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
    // Keeps the given list itself, not a copy, so later changes to that list show in these
    // settings.
    myVolumeBindings = volumeBindings;
  }
}
