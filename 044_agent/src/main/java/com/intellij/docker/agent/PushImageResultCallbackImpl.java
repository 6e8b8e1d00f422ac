/*
 * Reports a push's progress through the shared progress-reporting callback; the success message
 * names the pushed qualified tag given at construction.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.model.PushResponseItem;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;

public class PushImageResultCallbackImpl extends ProgressReportingCallback<PushResponseItem> {
  /**
   * Used only to build the success message.
   */
  private final String myQualifiedTag;

  public PushImageResultCallbackImpl(DockerAgentProgressCallback progressCallback, CloudAgentLogger logger, String qualifiedTag) {
    super(progressCallback, logger);
    myQualifiedTag = qualifiedTag;
  }

  @Override
  protected String successMessage() {
    return "Pushed " + myQualifiedTag;
  }
}
