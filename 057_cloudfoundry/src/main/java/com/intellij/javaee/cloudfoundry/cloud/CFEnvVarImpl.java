package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.agent.wrappers.CFEnvVar;

/**
 * One environment variable of a manifest, as handed to the agent.
 */
public class CFEnvVarImpl implements CFEnvVar {
  private final String myName;
  private final String myValue;

  public CFEnvVarImpl(String name, String value) {
    myName = name;
    myValue = value;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
