// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

import java.util.ArrayList;
import java.util.Arrays;

/** A list of nodes. */
public class NodeList extends ArrayList<Node> {
  public NodeList() {
  }

  public NodeList(Node... nodes) {
    super(Arrays.asList(nodes));
  }

  public NodeCursor nodes() {
    return NodeCursor.of(this);
  }
}
