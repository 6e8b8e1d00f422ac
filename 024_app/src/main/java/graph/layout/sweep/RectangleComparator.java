/*
 * Orders rectangles by x, breaking ties by y and ignoring width and height. For example, (2,5)
 * sorts before (2,7), which sorts before (3,0).
 */
package graph.layout.sweep;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

class RectangleComparator
  implements Comparator
{
  
  private final RectangleArrangement outer;
  
  RectangleComparator(RectangleArrangement outer) {
    this.outer = outer;
  }
  
  public int compare(Object o1, Object o2) {
    Rectangle2D.Double r1 = (Rectangle2D.Double)o1;
    Rectangle2D.Double r2 = (Rectangle2D.Double)o2;
    
    int compx = graph.util.Comparisons.compare(r1.x, r2.x);
    
    if (compx == 0) {
      int compy = graph.util.Comparisons.compare(r1.y, r2.y);
      
      return compy;
    } else {
      return compx;
    }
  }
}
