// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime;

public enum ConnectionStatus {
  DISCONNECTED, CONNECTED, CONNECTING
}
