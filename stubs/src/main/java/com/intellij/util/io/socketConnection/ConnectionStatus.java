// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io.socketConnection;

public enum ConnectionStatus {
  NOT_CONNECTED("Not connected"),
  WAITING_FOR_CONNECTION("Waiting for connection"),
  CONNECTED("Connected"),
  DISCONNECTED("Disconnected"),
  CONNECTION_FAILED("Connection failed"),
  DETACHED("Detached");

  private final String myStatusText;

  ConnectionStatus(String statusText) {
    myStatusText = statusText;
  }

  public String getStatusText() {
    return myStatusText;
  }
}
