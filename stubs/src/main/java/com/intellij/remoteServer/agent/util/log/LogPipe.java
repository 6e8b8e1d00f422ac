// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util.log;

import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;

import java.io.InputStream;

/** A named log stream of a deployment, read from createInputStream. */
public class LogPipe {
  private final String deploymentName;
  private final String logPipeName;

  /**
   * The logger and handler are dropped, and open reads nothing; the platform's LogPipe reads the
   * stream and passes its lines to the handler.
   */
  public LogPipe(String deploymentName, String logPipeName, CloudAgentLogger logger, CloudAgentLoggingHandler loggingHandler) {
    this.deploymentName = deploymentName;
    this.logPipeName = logPipeName;
  }

  public String getDeploymentName() {
    return deploymentName;
  }

  public String getLogPipeName() {
    return logPipeName;
  }

  protected InputStream createInputStream(String deploymentName) {
    return null;
  }

  private boolean myLogDebugEnabled;
  private volatile boolean myClosed;

  public void open() {
  }

  public void close() {
    myClosed = true;
  }

  public boolean isClosed() {
    return myClosed;
  }

  public void setLogDebugEnabled(boolean logDebugEnabled) {
    myLogDebugEnabled = logDebugEnabled;
  }

  public boolean isLogDebugEnabled() {
    return myLogDebugEnabled;
  }

  protected void debug(String message) {
  }
}
