/*
 * A container port, protocol, host address and host port kept as a mutable bean. The copy
 * constructor turns any DockerPortBinding into this class, and equals and hashCode both use all
 * four fields.
 */
package com.intellij.docker.agent.settings;

import java.util.Objects;

/**
 * A stored port binding of a Docker run configuration.
 */
public class DockerPortBindingImpl implements DockerPortBinding {
  /**
   * A primitive, so an unset container port reads 0 rather than null.
   */
  private int myContainerPort;
  /**
   * Only the no-argument constructor keeps this tcp default; the copy constructor overwrites it
   * with whatever the source returns, null included.
   */
  private String myProtocol = "tcp";
  private String myHostIp;
  /**
   * Boxed, so unlike the container port it can be null.
   */
  private Integer myHostPort;

  public DockerPortBindingImpl() {
  }

  /**
   * Copies the four values one by one, so the source must not be null.
   */
  public DockerPortBindingImpl(DockerPortBinding binding) {
    myContainerPort = binding.getContainerPort();
    myProtocol = binding.getProtocol();
    myHostIp = binding.getHostIp();
    myHostPort = binding.getHostPort();
  }

  @Override
  public int getContainerPort() {
    return myContainerPort;
  }

  public void setContainerPort(int containerPort) {
    myContainerPort = containerPort;
  }

  @Override
  public String getProtocol() {
    return myProtocol;
  }

  public void setProtocol(String protocol) {
    myProtocol = protocol;
  }

  @Override
  public String getHostIp() {
    return myHostIp;
  }

  public void setHostIp(String hostIp) {
    myHostIp = hostIp;
  }

  @Override
  public Integer getHostPort() {
    return myHostPort;
  }

  public void setHostPort(Integer hostPort) {
    myHostPort = hostPort;
  }

  @Override
  public boolean equals(Object o) {
    // Compares the container port by value and the other three null-safely; two bindings of port
    // 80, tcp, no host address and host port 8080 are equal.
    return o instanceof DockerPortBindingImpl that && myContainerPort == that.myContainerPort &&
           Objects.equals(myProtocol, that.myProtocol) && Objects.equals(myHostIp, that.myHostIp) &&
           Objects.equals(myHostPort, that.myHostPort);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myContainerPort, myProtocol, myHostIp, myHostPort);
  }
}
