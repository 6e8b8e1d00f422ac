package com.intellij.javaee.oss.agent;

/** What an application server's agent reports back to the IDE: its log and a request to refresh the deployments' states. */
public interface AgentCallback extends com.intellij.javaee.process.JavaeeProcessObjectListener {
  default void debugEx(Exception e) {
  }

  default void errorEx(Exception e) {
  }

  default void debug(String message) {
  }

  default void error(String message) {
  }

  default void info(String message) {
  }

  default void fireUpdateDeploymentStatus() {
  }
}
