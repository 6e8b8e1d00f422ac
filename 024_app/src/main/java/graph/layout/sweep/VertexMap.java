/*
 * A HashMap-backed data map from Vertex keys to values. get returns null for any key never put,
 * and putting a vertex again replaces its value.
 */
package graph.layout.sweep;

import java.util.HashMap;

/**
 * Maps vertices to their associated data.
 */
class VertexMap extends graph.util.DataMapAdapter {

  private HashMap map = new HashMap();

  public VertexMap() { }
  
  public boolean isVertex(Object o) {
    return (o instanceof Vertex);
  }
  
  public Object get(Object object) {
    return map.get(object);
  }
  
  public void put(Vertex node, Object object) {
    map.put(node, object);
  }
  
}
