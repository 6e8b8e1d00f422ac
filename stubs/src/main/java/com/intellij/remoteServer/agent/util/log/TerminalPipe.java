// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util.log;

import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;

import java.io.InputStream;
import java.io.OutputStream;

/** A terminal of a deployment: on open, the logging handler gets its streams (what the program prints, what the user types). */
public class TerminalPipe {
  private final String pipeName;
  private final CloudAgentLoggingHandler loggingHandler;
  private TerminalListener listener;

  public TerminalPipe(String pipeName, CloudAgentLoggingHandler loggingHandler) {
    this.pipeName = pipeName;
    this.loggingHandler = loggingHandler;
  }

  protected InputStream getInputStream() {
    return null;
  }

  protected OutputStream getOutputStream() {
    return null;
  }

  protected TerminalListener.TtyResizeHandler getTtyResizeHandler() {
    return null;
  }

  public void open() {
    if (loggingHandler != null && getInputStream() != null) {
      listener = loggingHandler.createTerminal(pipeName, getInputStream(), getOutputStream(), getTtyResizeHandler());
    }
  }

  public void close() {
    if (listener != null) {
      listener.close();
    }
  }
}
