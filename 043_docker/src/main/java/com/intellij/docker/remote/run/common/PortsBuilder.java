/*
 * Gathers port bindings from single port pairs or ready-made lists and offers two views of them.
 * One view is the distinct container ports to expose, and the other is a copy of the bindings
 * themselves.
 */
package com.intellij.docker.remote.run.common;

import com.intellij.docker.agent.settings.DockerPortBinding;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the ports a container to create publishes on the host, in the order they are added.
 */
public final class PortsBuilder {
  private final List<DockerPortBinding> myBindings = new ArrayList<>();

  private PortsBuilder() {
  }

  public static @NotNull PortsBuilder builder() {
    return new PortsBuilder();
  }

  public @NotNull PortsBuilder addPortBinding(int containerPort, int hostPort) {
    DockerPortBindingImpl binding = new DockerPortBindingImpl();
    binding.setContainerPort(containerPort);
    // Bindings added by port numbers are always tcp.
    binding.setProtocol("tcp");
    binding.setHostPort(hostPort);
    myBindings.add(binding);
    return this;
  }

  public @NotNull PortsBuilder addPortBindings(@NotNull List<? extends DockerPortBinding> bindings) {
    // The bindings are kept by reference, so later changes to them show in the build results.
    myBindings.addAll(bindings);
    return this;
  }

  /** The container ports that the bindings publish, each once, as "port/protocol". */
  public @NotNull List<String> buildExposedPorts() {
    List<String> result = new ArrayList<>();
    for (DockerPortBinding binding : myBindings) {
      // A missing protocol counts as tcp, so port 80 with a null protocol and port 80 with tcp
      // both become one "80/tcp".
      String port = binding.getContainerPort() + "/" + (binding.getProtocol() == null ? "tcp" : binding.getProtocol());
      if (!result.contains(port)) result.add(port);
    }
    return result;
  }

  public @NotNull List<DockerPortBinding> buildPortBindings() {
    return new ArrayList<>(myBindings);
  }
}
