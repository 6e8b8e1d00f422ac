// Stand-in for the host platform: only what the parts call.
package app.graph.tree;

import app.base.GraphNode;

/** What a hierarchy manager keeps of one of its graphs: the stand-in keeps nothing of its nodes. */
public class GraphState {
  public void forgetNode(GraphNode node) {
  }
}
