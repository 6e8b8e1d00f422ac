// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util.log;

public interface TerminalListener {
  TerminalListener NULL = new TerminalListener() {
  };

  default void close() {
  }

  interface TtyResizeHandler {
    void onTtyResized(int width, int height);
  }
}
