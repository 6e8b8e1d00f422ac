package graph.layout.sweep;

import graph.base.Node;
import graph.layout.DataProvider;
import graph.util.Comparisons;
import java.util.Comparator;

/**
 * Comparator ordering nodes by two of their coordinates in the graph.
 * <br>
 * The flag chooses which coordinate is compared first; ties are broken
 * by the other one.
 */
class NodeOrderComparator implements Comparator {

  DataProvider graph;
  boolean reverse;
  
  /**
   * Creates a new instance of this Comparator.
   */ 
  NodeOrderComparator(DataProvider graph, boolean reverse) {
    this.graph = graph;
    this.reverse = reverse;
  }
  
  public int compare(Object o1, Object o2) {

    // With reverse set, x is compared first and y breaks ties; otherwise y comes first, then x.
    // Nodes at the same point compare equal.
    int res1 = (reverse)?
        Comparisons.compare(graph.getX( (Node)o1), graph.getX( (Node)o2)):
        Comparisons.compare( graph.getY( (Node)o1),graph.getY( (Node)o2));
    if (res1 != 0) {
      return res1;
    }

    if (!reverse) return
      Comparisons.compare(graph.getX( (Node)o1), graph.getX( (Node)o2));
    else return
      Comparisons.compare( graph.getY( (Node)o1), graph.getY( (Node)o2));
  }
}
