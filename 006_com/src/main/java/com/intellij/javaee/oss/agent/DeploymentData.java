package com.intellij.javaee.oss.agent;

/** A deployment as an agent reports it from the server: its name and whether it runs. */
public interface DeploymentData {
  String getName();

  boolean isStarted();

  void setStarted(boolean started);
}
