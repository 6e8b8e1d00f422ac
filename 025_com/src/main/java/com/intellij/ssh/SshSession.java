/*
 * A live SSH connection, known by user, host and port, whose port forwardings can be added or
 * removed by port, listed as strings and applied before the session is disconnected.
 */
package com.intellij.ssh;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * One connected SSH session to user@host:port: its tunnels and its end.
 */
public interface SshSession {
  @NotNull String getHost();

  int getPort();

  @NotNull String getUserName();

  boolean isConnected();

  void addRemoteTunnel(int remotePort, @NotNull String host, int localPort) throws SshException;

  /**
   * No remote port is passed in here; the int that comes back is the port that was used.
   */
  int addRemoteTunnelWithRandomRemotePort(@NotNull String host, int localPort) throws SshException;

  void addLocalTunnel(int localPort, @NotNull String host, int remotePort) throws SshException;

  int addLocalTunnelWithRandomLocalPort(@NotNull String host, int remotePort) throws SshException;

  void removeLocalTunnel(int port) throws SshException;

  void removeRemoteTunnel(int port) throws SshException;

  void applyPortForwardings();

  @NotNull List<String> getPortForwardingList();

  void disconnect();
}
