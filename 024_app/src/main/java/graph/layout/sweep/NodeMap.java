package graph.layout.sweep;

import graph.base.Node;
import java.util.HashMap;

/**
 * Simple Map implementation converting a set of Nodes to Objects.
 */
class NodeMap extends graph.util.DataMapAdapter {

  private HashMap map = new HashMap();

  public NodeMap() { }
  
  /**
   * put accepts only Node keys. get takes any object and returns null when it is absent.
   */
  public boolean isNodeKey(Object o) {
    return (o instanceof Node);
  }
  
  public Object get(Object object) {
    return map.get(object);
  }
  
  public void put(Node node, Object object) {
    map.put(node, object);
  }
  
}
