// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import org.jetbrains.debugger.connection.RemoteVmConnection;

/** The connection to a delve server; the stand-in host opens none. */
public class DlvRemoteVmConnection extends RemoteVmConnection {
  private final DlvDisconnectOption myDisconnectOption;

  public DlvRemoteVmConnection(DlvDisconnectOption disconnectOption) {
    myDisconnectOption = disconnectOption;
  }

  public DlvDisconnectOption getDisconnectOption() {
    return myDisconnectOption;
  }
}
