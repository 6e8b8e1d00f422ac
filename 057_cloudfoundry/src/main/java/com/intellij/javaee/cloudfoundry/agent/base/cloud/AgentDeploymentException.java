/*
 * Checked exception whose message goes straight to the deployment callback.
 */
package com.intellij.javaee.cloudfoundry.agent.base.cloud;

public class AgentDeploymentException extends Exception {
  public AgentDeploymentException(String message) {
    super(message);
  }
}
