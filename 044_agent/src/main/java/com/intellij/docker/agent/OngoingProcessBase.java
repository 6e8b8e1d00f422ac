/*
 * Holds the logger for a cancellable daemon operation; subclasses supply cancel and await.
 */
package com.intellij.docker.agent;

import com.intellij.remoteServer.agent.util.CloudAgentLogger;

public abstract class OngoingProcessBase implements OngoingProcess {
  private final CloudAgentLogger myLogger;

  protected OngoingProcessBase(CloudAgentLogger logger) {
    myLogger = logger;
  }
}
