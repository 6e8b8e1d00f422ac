// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

/** A named group of nodes that keeps whether it is closed. */
public class NodesGroup implements NodeGroupDescriptor {
  private final String groupName;
  private final NodesGroup parent;
  private boolean closed;

  public NodesGroup(String groupName) {
    this(groupName, null);
  }

  public NodesGroup(String groupName, NodesGroup parent) {
    this.groupName = groupName;
    this.parent = parent;
  }

  @Override
  public String getGroupName() {
    return groupName;
  }

  @Override
  public NodesGroup getParent() {
    return parent;
  }

  @Override
  public boolean isClosed() {
    return closed;
  }

  @Override
  public void setClosed(boolean closed) {
    this.closed = closed;
  }
}
