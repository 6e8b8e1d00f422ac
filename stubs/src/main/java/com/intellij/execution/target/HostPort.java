// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

/** A host and a port on it. */
public final class HostPort {
  private final String myHost;
  private final int myPort;

  public HostPort(String host, int port) {
    myHost = host;
    myPort = port;
  }

  public String getHost() {
    return myHost;
  }

  public int getPort() {
    return myPort;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof HostPort other && myPort == other.myPort && java.util.Objects.equals(myHost, other.myHost);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(myHost, myPort);
  }

  @Override
  public String toString() {
    return myHost + ":" + myPort;
  }
}
