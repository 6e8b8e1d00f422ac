// Stand-in for the host platform: only what the parts call.
package graphlib.util.pq;

import graphlib.base.NodePeer;

import java.util.LinkedHashMap;
import java.util.Map;

/** A priority queue of nodes with int priorities: the least first, among equal ones the earliest added. */
public class TreeIntNodePQPeer {
  private final Map<NodePeer, Integer> priorities = new LinkedHashMap<>();

  public boolean isEmpty() {
    return priorities.isEmpty();
  }

  public boolean contains(NodePeer node) {
    return priorities.containsKey(node);
  }

  public void add(NodePeer node, int priority) {
    priorities.put(node, priority);
  }

  public void remove(NodePeer node) {
    priorities.remove(node);
  }

  public NodePeer getMin() {
    NodePeer min = null;
    int minPriority = 0;
    for (Map.Entry<NodePeer, Integer> entry : priorities.entrySet()) {
      if (min == null || entry.getValue() < minPriority) {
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

  public void decreasePriority(NodePeer node, int priority) {
    if (priorities.containsKey(node)) priorities.put(node, priority);
  }

  public void clear() {
    priorities.clear();
  }

  public int getPriority(NodePeer node) {
    Integer priority = priorities.get(node);
    return priority == null ? 0 : priority;
  }

  public void dispose() {
    priorities.clear();
  }
}
