/*
 * Keeps a set of objects in insertion order. A hash map points from each element to its cell in
 * the ordered list, so membership tests and removals need no list scan.
 */
package sweep;

import app.graph.ItemList;
import app.graph.ListCell;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A set which maintains the insertion order. */
class IndexedSet {
  final Map map;
  final ItemList order;

  IndexedSet() {
    map = new HashMap();
    order = new ItemList();
  }

  void clear() {
    map.clear();
    order.clear();
  }

  void add(Object obj) {
    // A duplicate add does nothing, so an object added again keeps its first position.
    if (!map.containsKey(obj)) {
      ListCell link = order.addLast(obj);
      map.put(obj, link);
    }
  }

  void remove(Object obj) {
    if (map.containsKey(obj)) {
      ListCell link = (ListCell) map.remove(obj);
      order.removeCell(link);
    }
  }

  Iterator iterator() {
    return order.iterator();
  }

  boolean isEmpty() {
    return map.isEmpty();
  }
}
