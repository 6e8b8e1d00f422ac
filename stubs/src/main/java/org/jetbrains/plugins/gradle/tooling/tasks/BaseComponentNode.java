// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.tooling.tasks;

import java.util.ArrayList;
import java.util.Collection;

public class BaseComponentNode implements ComponentNode {
  private long id;
  private String displayName;
  private Collection<ComponentNode> children = new ArrayList<>();

  public BaseComponentNode() {
  }

  public BaseComponentNode(long id, String displayName) {
    this.id = id;
    this.displayName = displayName;
  }

  @Override
  public long getId() {
    return id;
  }

  public String getDisplayName() {
    return displayName;
  }

  @Override
  public Collection<ComponentNode> getChildren() {
    return children;
  }
}
