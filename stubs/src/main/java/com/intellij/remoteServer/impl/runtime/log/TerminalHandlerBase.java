// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.log;

public class TerminalHandlerBase extends LoggingHandlerBase {
  public TerminalHandlerBase(String presentableName) {
    super(presentableName);
  }

  public void close() {
  }
}
