/*
 * Reports a pull's progress through the shared progress-reporting callback, with a fixed success
 * message once the stream ends without failure.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.model.PullResponseItem;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;

public class PullImageResultCallbackImpl extends ProgressReportingCallback<PullResponseItem> {
  public PullImageResultCallbackImpl(DockerAgentProgressCallback progressCallback, CloudAgentLogger logger) {
    super(progressCallback, logger);
  }

  @Override
  protected String successMessage() {
    return "Image pulled";
  }
}
