// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** Remote login settings with the local port that a tunnel to them listens on. */
public interface MutableRemoteCredentialsEx extends MutableRemoteCredentials {
  int getLocalPort();

  String getLiteralLocalPort();

  void setLiteralLocalPort(String localPort);
}
