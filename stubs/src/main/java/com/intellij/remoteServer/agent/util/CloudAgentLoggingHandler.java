// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util;

import com.intellij.remoteServer.agent.util.log.TerminalListener;

import java.io.InputStream;
import java.io.OutputStream;

public interface CloudAgentLoggingHandler {
  /**
   * Returns a fixed empty hash here; the platform's interface leaves this to each implementer.
   */
  default String getProjectHash() {
    return "";
  }

  default boolean isTtySupported() {
    return false;
  }

  default TerminalListener createTerminal(String pipeName, InputStream terminalInput, OutputStream terminalOutput,
                                          TerminalListener.TtyResizeHandler resizeHandler) {
    return null;
  }

  default void println(String message) {
  }
}
