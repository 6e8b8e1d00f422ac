/*
 * Receives candidate pairs of node rectangles and records each pair whose boxes truly overlap. It
 * adds each item to the other's overlap list in the finder and increments the finder's counter.
 * The three rectangles are shared scratch objects, so a listener must not handle two pairs at
 * once.
 */
package graph.layout.sweep;

import graph.base.EdgeList;
import java.awt.geom.Rectangle2D;

/**
 * See IntersectionFinder
 */
class IntersectionListener implements graph.geom.PairHandler {
  
  private final Rectangle2D.Double rect1;
  private final Rectangle2D.Double rect2;
  private final Rectangle2D.Double intersection;
  private final IntersectionFinder outer;
  
  IntersectionListener(IntersectionFinder outer, Rectangle2D.Double rect1, Rectangle2D.Double rect2,
      Rectangle2D.Double intersection) {
    this.outer = outer;
    this.rect1 = rect1;
    this.rect2 = rect2;
    this.intersection = intersection;
  }
  
  public void handlePair(Object obj1, Object obj2) {
    NodeRectangle nr1 = (NodeRectangle)obj1;
    NodeRectangle nr2 = (NodeRectangle)obj2;
    
    // Two rectangles belonging to the same item are never recorded against each other.
    if (nr1.item.index()==nr2.item.index()) {
      return ;
    }
    
    rect1.setFrame(nr1.x, nr1.y, nr1.width, nr1.height);
    rect2.setFrame(nr2.x, nr2.y, nr2.width, nr2.height);
    
    Rectangle2D.intersect(rect1, rect2, intersection);
    
    // Boxes that only touch along a side give zero width or height here and are not recorded.
    if (intersection.width > 0.01 && intersection.height > 0.01) {
      ((EdgeList)IntersectionFinder.getOverlaps(outer).get(nr1.item)).add(nr2.item);
      ((EdgeList)IntersectionFinder.getOverlaps(outer).get(nr2.item)).add(nr1.item);
      IntersectionFinder.incrementCount(outer);
    }
  }
  
}
