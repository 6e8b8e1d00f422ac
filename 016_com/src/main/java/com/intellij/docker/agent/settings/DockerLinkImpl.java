/*
 * A container name and its alias with setters, compared by content, so two links with the same
 * name and alias are equal and count once in hash sets.
 */
package com.intellij.docker.agent.settings;

import java.util.Objects;

/**
 * A stored link of a Docker run configuration to another container.
 */
public class DockerLinkImpl implements DockerLink {
  private String myName;
  private String myAlias;

  /**
   * Both fields stay null until the setters are called.
   */
  public DockerLinkImpl() {
  }

  public DockerLinkImpl(String name, String alias) {
    myName = name;
    myAlias = alias;
  }

  @Override
  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  @Override
  public String getAlias() {
    return myAlias;
  }

  public void setAlias(String alias) {
    myAlias = alias;
  }

  @Override
  public boolean equals(Object o) {
    // Equal only to another DockerLinkImpl whose name and alias both match, with null matching
    // null.
    return o instanceof DockerLinkImpl that && Objects.equals(myName, that.myName) && Objects.equals(myAlias, that.myAlias);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal links hash alike.
    return Objects.hash(myName, myAlias);
  }
}
