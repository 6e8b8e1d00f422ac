// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** The debugger's connection to a remote VM: host, port, whether it listens. */
public class RemoteConnection {
  private final boolean myUseSockets;
  private final String myHostName;
  private final String myAddress;
  private final boolean myServerMode;

  public RemoteConnection(boolean useSockets, String hostName, String address, boolean serverMode) {
    myUseSockets = useSockets;
    myHostName = hostName;
    myAddress = address;
    myServerMode = serverMode;
  }

  public boolean isUseSockets() {
    return myUseSockets;
  }

  public String getDebuggerHostName() {
    return myHostName;
  }

  public String getDebuggerAddress() {
    return myAddress;
  }

  public boolean isServerMode() {
    return myServerMode;
  }
}
