// Stand-in for the host platform: only what the parts call.
// Small working replacement for the Bayesian network library, which no registry serves.
package org.eclipse.recommenders.jayes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BayesNet {
  private final List<BayesNode> nodes = new ArrayList<>();

  public BayesNode createNode(String name) {
    BayesNode node = new BayesNode(name);
    nodes.add(node);
    return node;
  }

  public List<BayesNode> getNodes() {
    return Collections.unmodifiableList(nodes);
  }
}
