/*
 * Checked exception that carries only a message and no cause.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public class OS3AgentException extends Exception{
  public OS3AgentException(String message) {
    super(message);
  }
}
