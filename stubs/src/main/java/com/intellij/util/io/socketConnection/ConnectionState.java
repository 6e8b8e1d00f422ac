// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io.socketConnection;

public class ConnectionState {
  private final ConnectionStatus myStatus;
  private final String myMessage;

  public ConnectionState(ConnectionStatus status) {
    this(status, status.getStatusText());
  }

  public ConnectionState(ConnectionStatus status, String message) {
    myStatus = status;
    myMessage = message;
  }

  public ConnectionStatus getStatus() {
    return myStatus;
  }

  public String getMessage() {
    return myMessage;
  }
}
