// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.tooling.tasks;

public class ReferenceNode implements ComponentNode {
  private long id;

  public ReferenceNode() {
  }

  public ReferenceNode(long id) {
    this.id = id;
  }

  @Override
  public long getId() {
    return id;
  }
}
