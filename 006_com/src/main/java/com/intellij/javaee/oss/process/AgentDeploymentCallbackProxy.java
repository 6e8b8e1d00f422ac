package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallbackExtension;
import com.intellij.javaee.process.common.OutputWriter;

/** The IDE's deployment callback as the agent in its own process sees it: each status goes to the IDE. */
class AgentDeploymentCallbackProxy implements AgentDeploymentCallback {
  private final ListenerCallSender mySender;

  AgentDeploymentCallbackProxy(OutputWriter outputWriter, String listenerId) {
    mySender = new ListenerCallSender(outputWriter, AgentDeploymentCallback.class, listenerId);
  }

  @Override
  public void setDeploymentStatus(String deploymentName, String statusName) {
    mySender.send("setDeploymentStatus", deploymentName, statusName);
  }

  @Override
  public void setDeploymentStatusWithMessage(String deploymentName, String statusName, String message) {
    mySender.send("setDeploymentStatusWithMessage", deploymentName, statusName, message);
  }

  @Override
  public void setDeploymentStatusWithError(String deploymentName, String statusName, Exception error) {
    mySender.send("setDeploymentStatusWithError", deploymentName, statusName, error);
  }

  /** The callback's extension stays in the IDE. */
  @Override
  public AgentDeploymentCallbackExtension getExtension() {
    return null;
  }
}
