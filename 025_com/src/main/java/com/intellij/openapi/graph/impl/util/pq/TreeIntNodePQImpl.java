/*
 * Adapts a graphlib node queue with int priorities to the TreeIntNodePQ interface by forwarding
 * every call to _delegee. Node arguments are unwrapped to NodePeer, and returned nodes are wrapped
 * back as Node. Int priorities pass through unchanged, so no conversion is done on them. Unlike
 * NodePQImpl, it also offers removal of an arbitrary node and a dispose call.
 */
package com.intellij.openapi.graph.impl.util.pq;

import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.util.pq.TreeIntNodePQ;

import graphlib.util.pq.TreeIntNodePQPeer;

public class TreeIntNodePQImpl extends GraphBase implements TreeIntNodePQ {
  private final TreeIntNodePQPeer _delegee;

  public TreeIntNodePQImpl( final TreeIntNodePQPeer delegee ) {
    super(delegee);
    _delegee = delegee;
  }

  public boolean isEmpty() {
    return _delegee.isEmpty();
  }

  public boolean contains(Node node) {
    return _delegee.contains((graphlib.base.NodePeer) GraphBase.unwrap(node, graphlib.base.NodePeer.class));
  }

  /**
   * The int priority goes to the peer as is; only the node is converted.
   */
  public void add(Node node, int priority) {
    _delegee.add((graphlib.base.NodePeer) GraphBase.unwrap(node, graphlib.base.NodePeer.class), priority);
  }

  public void remove(Node node) {
    _delegee.remove((graphlib.base.NodePeer) GraphBase.unwrap(node, graphlib.base.NodePeer.class));
  }

  public Node getMin() {
    return (Node) GraphBase.wrap(_delegee.getMin(), (Node.class));
  }

  public Node removeMin() {
    return (Node) GraphBase.wrap(_delegee.removeMin(), (Node.class));
  }

  /**
   * The new int priority is forwarded untouched; whether it must be lower than the current one is
   * checked, if at all, by the peer.
   */
  public void decreasePriority(Node node, int priority) {
    _delegee.decreasePriority((graphlib.base.NodePeer) GraphBase.unwrap(node, graphlib.base.NodePeer.class), priority);
  }

  public void clear() {
    _delegee.clear();
  }

  /**
   * Reads the peer's int priority directly, so no wrapping is needed on the way back.
   */
  public int getPriority(Node node) {
    return _delegee.getPriority((graphlib.base.NodePeer) GraphBase.unwrap(node, graphlib.base.NodePeer.class));
  }

  /**
   * Forwards dispose to the peer; nothing in this wrapper is reset, so any change of state is the
   * peer's.
   */
  public void dispose() {
    _delegee.dispose();
  }
}
