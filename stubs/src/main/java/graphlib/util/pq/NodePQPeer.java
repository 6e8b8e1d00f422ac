// Stand-in for the host platform: only what the parts call.
package graphlib.util.pq;

import graphlib.base.NodePeer;

import java.util.LinkedHashMap;
import java.util.Map;

/** A priority queue of nodes with comparable priorities: the least first, among equal ones the earliest added. */
public class NodePQPeer {
  private final Map<NodePeer, Object> priorities = new LinkedHashMap<>();

  public void add(NodePeer node, Object priority) {
    priorities.put(node, priority);
  }

  public void decreasePriority(NodePeer node, Object priority) {
    if (priorities.containsKey(node)) priorities.put(node, priority);
  }

  @SuppressWarnings("unchecked")
  public NodePeer getMin() {
    NodePeer min = null;
    Object minPriority = null;
    for (Map.Entry<NodePeer, Object> entry : priorities.entrySet()) {
      if (min == null || ((Comparable<Object>)entry.getValue()).compareTo(minPriority) < 0) {
        min = entry.getKey();
        minPriority = entry.getValue();
      }
    }
    return min;
  }

  public NodePeer removeMin() {
    NodePeer min = getMin();
    if (min != null) priorities.remove(min);
    return min;
  }

  public void clear() {
    priorities.clear();
  }

  public boolean contains(NodePeer node) {
    return priorities.containsKey(node);
  }

  public Object getPriority(NodePeer node) {
    return priorities.get(node);
  }

  public boolean isEmpty() {
    return priorities.isEmpty();
  }

  public int size() {
    return priorities.size();
  }
}
