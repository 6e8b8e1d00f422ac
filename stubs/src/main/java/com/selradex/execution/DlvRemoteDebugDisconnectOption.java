// Stand-in for the host platform: only what the parts call.
package com.selradex.execution;

/** What ending a remote debug session does: ask, stop the process, or leave it running. */
public enum DlvRemoteDebugDisconnectOption {
  ASK, STOP, LEAVE
}
