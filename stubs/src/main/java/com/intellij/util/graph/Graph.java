// Stand-in for the host platform: only what the parts call.
package com.intellij.util.graph;

import java.util.Collection;
import java.util.Iterator;

public interface Graph<Node> {
  Collection<Node> getNodes();

  Iterator<Node> getIn(Node n);

  Iterator<Node> getOut(Node n);
}
