// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

/** What ending a debug session does to the debugged process. */
public enum DlvDisconnectOption {
  KILL, DETACH, LEAVE_RUNNING
}
