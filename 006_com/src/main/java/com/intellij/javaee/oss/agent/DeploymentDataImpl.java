package com.intellij.javaee.oss.agent;

import java.io.Serializable;

/** A deployment reported by an agent; agents get this class on their class path to make them. */
public class DeploymentDataImpl implements DeploymentData, Serializable {
  private final String myName;
  private boolean myStarted;

  public DeploymentDataImpl(String name, boolean started) {
    myName = name;
    myStarted = started;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public boolean isStarted() {
    return myStarted;
  }

  @Override
  public void setStarted(boolean started) {
    myStarted = started;
  }
}
