/*
 * Represents a node's bounding box as a sweep object and prices how an edge's vertical span at x1,
 * from yMin to yMax, meets it. measureCrossing returns the node-crossing cost on overlap. It
 * returns zero when the edge ends at this node, or when the node is selected and either end's
 * label equals this node's label-index entry. toSegment hands the box's top and bottom to a
 * SweepSegment.
 */
package graph.layout.sweep;

import graph.base.DataMap;
import graph.base.Edge;
import graph.base.Node;

/**
 * Segment for the sweep algorithm representing the bounding box of a node.
 */
class NodeObject extends SweepObject {

  private final DataMap selector ;
  private final DataMap endLabels ;
  private final DataMap labelIndex ;
  private final Node node;
  
  private final double left;
  private final double top;
  private final double right;
  private final double bottom;
  
  /**
   * Creates a new instance for the box of the given node.
   */
  NodeObject(Node n, double left, double top, double width, double height, DataMap labelIndex, DataMap selector, DataMap endLabels ) {
    this.node = n;
    this.left = left;
    this.top = top;
    // Storing right and bottom keeps the overlap test free of additions. A box at left 10 with
    // width 5 spans x from 10 to 15.
    this.right = left + width;
    this.bottom = top + height;
    
    this.labelIndex = labelIndex  ;
    this.selector = selector ;
    this.endLabels = endLabels  ;
    
  }

  
  double measureCrossing(Edge e, double x1, double yMin, double yMax, CrossingWeights weights) {
    
    Node src = e.source();
    Node tgt = e.target();
    
    // The label exemption applies only when all three maps are present and the selector marks this
    // node.
    if (labelIndex != null && endLabels != null && selector != null && selector.getBool(node)) {
      Object key = labelIndex.get(node) ;
      Object lsrc = endLabels.get(src) ;
      Object ltgt = endLabels.get(tgt) ;
      
      if (
          (lsrc != null&& lsrc.equals(key)) ||
          (ltgt != null && ltgt.equals(key))
      ) { 
        return 0 ;
      }
      
    }
    
    
    
    // An edge never pays for crossing its own end nodes. The box test below is inclusive, so a
    // span at x exactly equal to right still counts as crossing.
    if (src == node || tgt == node ) {
      return 0;
    } else if (x1 >= left && x1 <= right && yMin <= bottom && yMax >= top) {
      return weights.getNodeCrossingCost();
    }
    return 0;
  }


  SweepSegment toSegment(boolean left, double lowerEnd) {
    return new SweepSegment(left, lowerEnd, top, bottom, this);
  }
  
  public String toString() {
    return "NodeObject"+ "{node=" + node + '}';
  }
}
