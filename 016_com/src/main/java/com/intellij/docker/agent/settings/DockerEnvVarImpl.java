/*
 * A name and value pair with setters, compared by content, so two variables with the same name and
 * value are equal in lists and count once in hash sets.
 */
package com.intellij.docker.agent.settings;

import java.util.Objects;

/**
 * A stored environment variable (or build argument) of a Docker run configuration.
 */
public class DockerEnvVarImpl implements DockerEnvVar {
  private String myName;
  private String myValue;

  /**
   * Both fields stay null until the setters are called.
   */
  public DockerEnvVarImpl() {
  }

  public DockerEnvVarImpl(String name, String value) {
    myName = name;
    myValue = value;
  }

  @Override
  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  @Override
  public String getValue() {
    return myValue;
  }

  public void setValue(String value) {
    myValue = value;
  }

  @Override
  public boolean equals(Object o) {
    // Equal only to another DockerEnvVarImpl whose name and value both match, with null matching
    // null; A=1 against A=2 is unequal.
    return o instanceof DockerEnvVarImpl that && Objects.equals(myName, that.myName) && Objects.equals(myValue, that.myValue);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal variables hash alike.
    return Objects.hash(myName, myValue);
  }
}
