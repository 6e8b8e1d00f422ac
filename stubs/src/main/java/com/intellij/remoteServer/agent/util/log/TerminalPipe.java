// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util.log;

import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;

public class TerminalPipe {
  public TerminalPipe(String pipeName, CloudAgentLoggingHandler loggingHandler) {
  }

  public void open() {
  }

  public void close() {
  }
}
