package com.intellij.javaee.oss.jboss.config;

/** A named set of port bindings and the offset it adds to every port. */
public class JBossBindingSet {
  private final String myName;
  private final int myPortsOffset;

  public JBossBindingSet(String name, int portsOffset) {
    myName = name;
    myPortsOffset = portsOffset;
  }

  public String getName() {
    return myName;
  }

  public int getPortsOffset() {
    return myPortsOffset;
  }
}
