/*
 * Adapts a graphlib node priority queue to the NodePQ interface by forwarding each call to the
 * peer held in _delegee. Node arguments are unwrapped to graphlib NodePeer objects, and nodes
 * coming back are wrapped again as Node. Priorities go through the same unwrap and wrap step as
 * plain Objects. This class keeps no queue state of its own; the same peer is also handed to the
 * GraphBase constructor.
 */
package com.intellij.openapi.graph.impl.util.pq;

import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.util.pq.NodePQ;

import graphlib.util.pq.NodePQPeer;

public class NodePQImpl extends GraphBase implements NodePQ {
  /**
   * Every operation goes through this peer; it is set once in the constructor and is the same
   * object given to super.
   */
  private final NodePQPeer _delegee;

  public NodePQImpl( final NodePQPeer delegee ) {
    super(delegee);
    _delegee = delegee;
  }

  /**
   * Only the conversion happens here; how an already present node or an incomparable priority is
   * handled is decided by the peer.
   */
  public void add(Node node, Object priority) {
    _delegee.add((graphlib.base.NodePeer) GraphBase.unwrap(node, graphlib.base.NodePeer.class), (java.lang.Object) GraphBase.unwrap(priority, java.lang.Object.class));
  }

  public void decreasePriority(Node node, Object priority) {
    _delegee.decreasePriority((graphlib.base.NodePeer) GraphBase.unwrap(node, graphlib.base.NodePeer.class), (java.lang.Object) GraphBase.unwrap(priority, java.lang.Object.class));
  }

  /**
   * The peer's minimum node is wrapped as a Node; getMin below does the same without calling the
   * peer's remove.
   */
  public Node removeMin() {
    return (Node) GraphBase.wrap(_delegee.removeMin(), (Node.class));
  }

  public Node getMin() {
    return (Node) GraphBase.wrap(_delegee.getMin(), (Node.class));
  }

  public void clear() {
    _delegee.clear();
  }

  public boolean contains(Node node) {
    return _delegee.contains((graphlib.base.NodePeer) GraphBase.unwrap(node, graphlib.base.NodePeer.class));
  }

  /**
   * The priority comes back as whatever Object the peer holds and is passed through GraphBase.wrap
   * with Object as the target type.
   */
  public Object getPriority(Node node) {
    return GraphBase.wrap(_delegee.getPriority((graphlib.base.NodePeer) GraphBase.unwrap(node, graphlib.base.NodePeer.class)), java.lang.Object.class);
  }

  public boolean isEmpty() {
    return _delegee.isEmpty();
  }

  public int size() {
    return _delegee.size();
  }
}
