/*
 * Adapts a run configuration's container settings to the client library's types for a
 * create-container command. Plain values pass through as they are; the createCmd methods convert
 * arrays of the agent's setting types into environment strings, binds, volumes, links,
 * volumes-from entries, port bindings and exposed ports. A null source array gives null, so a
 * setting that is not given stays apart from an empty one.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.model.AccessMode;
import com.github.dockerjava.api.model.Bind;
import com.github.dockerjava.api.model.ExposedPort;
import com.github.dockerjava.api.model.InternetProtocol;
import com.github.dockerjava.api.model.Link;
import com.github.dockerjava.api.model.PortBinding;
import com.github.dockerjava.api.model.Ports;
import com.github.dockerjava.api.model.Volume;
import com.github.dockerjava.api.model.VolumesFrom;
import com.intellij.docker.agent.settings.DockerAgentContainerConfig;
import com.intellij.docker.agent.settings.DockerLabel;
import com.intellij.docker.agent.settings.DockerPortBinding;
import com.intellij.docker.agent.settings.DockerVolumeBinding;

import java.util.Locale;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Stream;

/**
 * The container settings of a run configuration in the client library's types. Each value is
 * null when the setting is not given.
 */
public class DockerAgentContainerConfigImpl {
  /**
   * Read on every call and never cached, so each result follows the settings as they are at that
   * moment.
   */
  private final DockerAgentContainerConfig myConfig;

  public DockerAgentContainerConfigImpl(DockerAgentContainerConfig config) {
    myConfig = config;
  }

  public String getContainerName() {
    return myConfig.getContainerName();
  }

  public String getUser() {
    return myConfig.getUser();
  }

  public String[] getCommand() {
    return myConfig.getCommand();
  }

  public String[] getEntrypoint() {
    return myConfig.getEntrypoint();
  }

  public String getWorkingDir() {
    return myConfig.getWorkingDir();
  }

  public String[] getExtraHosts() {
    return myConfig.getExtraHosts();
  }

  public Boolean getNetworkDisabled() {
    return myConfig.getNetworkDisabled();
  }

  public String getNetworkMode() {
    return myConfig.getNetworkMode();
  }

  public Boolean getPublishAllPorts() {
    return myConfig.getPublishAllPorts();
  }

  public Boolean getStdinOnce() {
    return myConfig.getStdinOnce();
  }

  public DockerLabel[] getLabels() {
    return myConfig.getLabels();
  }

  /**
   * NAME=value for each variable.
   */
  public String[] createCmdEnvVars() {
    // For example, a variable PORT with value 8080 gives PORT=8080.
    return map(myConfig.getEnvVars(), v -> v.getName() + "=" + v.getValue(), String[]::new);
  }

  /**
   * The volume bindings that have a host path.
   */
  public Bind[] createCmdVolumeBindings() {
    final DockerVolumeBinding[] bindings = myConfig.getVolumeBindings();
    if (bindings == null) return null;
    // This filter and the one in createCmdVolumes are exact opposites, so each binding lands in
    // exactly one of the two arrays; fromBoolean(true) gives read-write, hence the negation, e.g.
    // host /src to /app read-only gives a bind /src:/app:ro.
    return Stream.of(bindings)
      .filter(b -> b.getHostPath() != null && !b.getHostPath().isEmpty())
      .map(b -> new Bind(b.getHostPath(), new Volume(b.getContainerPath()), AccessMode.fromBoolean(!b.isReadOnly())))
      .toArray(Bind[]::new);
  }

  /**
   * The volume bindings without a host path: anonymous volumes.
   */
  public Volume[] createCmdVolumes() {
    final DockerVolumeBinding[] bindings = myConfig.getVolumeBindings();
    if (bindings == null) return null;
    return Stream.of(bindings)
      .filter(b -> b.getHostPath() == null || b.getHostPath().isEmpty())
      .map(b -> new Volume(b.getContainerPath()))
      .toArray(Volume[]::new);
  }

  public Link[] createCmdLinks() {
    return map(myConfig.getLinks(), l -> new Link(l.getName(), l.getAlias()), Link[]::new);
  }

  public VolumesFrom[] createCmdVolumesFrom() {
    // Read-only is negated into the library's access mode the same way as for binds.
    return map(myConfig.getVolumesFrom(), v -> new VolumesFrom(v.getContainerId(), AccessMode.fromBoolean(!v.isReadOnly())), VolumesFrom[]::new);
  }

  public PortBinding[] createCmdPortBindingsArray() {
    // The host port is passed as text; a null host port stays null, leaving the choice of port to
    // the engine.
    return map(myConfig.getPortBindings(), b -> new PortBinding(
      new Ports.Binding(b.getHostIp(), b.getHostPort() == null ? null : String.valueOf(b.getHostPort())), exposedPort(b)), PortBinding[]::new);
  }

  /**
   * Every bound container port is exposed too.
   */
  public ExposedPort[] createCmdExposedPorts() {
    // One exposed port per binding, in order, so two bindings of the same container port give two
    // equal entries.
    return map(myConfig.getPortBindings(), DockerAgentContainerConfigImpl::exposedPort, ExposedPort[]::new);
  }

  private static ExposedPort exposedPort(DockerPortBinding binding) {
    // No protocol means TCP; otherwise the name is upper-cased in the English locale so udp
    // matches UDP whatever the default locale, and a name the enum lacks makes valueOf throw
    // IllegalArgumentException.
    final String protocol = binding.getProtocol();
    return new ExposedPort(binding.getContainerPort(),
                           protocol == null ? InternetProtocol.TCP : InternetProtocol.valueOf(protocol.toUpperCase(Locale.ENGLISH)));
  }

  /**
   * Null in gives null out; otherwise each element is mapped in order into a new array of the
   * caller's type.
   */
  private static <S, V> V[] map(S[] source, Function<S, V> mapper, IntFunction<V[]> arrayNew) {
    return source == null ? null : Stream.of(source).map(mapper).toArray(arrayNew);
  }
}
