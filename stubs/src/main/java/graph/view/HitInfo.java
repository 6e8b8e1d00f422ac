// Stand-in for the host platform: only what the parts call.
package graph.view;

import graph.base.NodePeer;

/** What lies at a point of the graph: the node, or null. */
public class HitInfo {
  private final NodePeer node;

  public HitInfo(NodePeer node) { this.node = node; }

  public NodePeer getNode() { return node; }
}
