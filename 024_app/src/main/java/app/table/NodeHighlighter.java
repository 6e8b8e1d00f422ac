/*
 * Draws a snap marker through SnapSupport for each node in a bucket and then for one context node,
 * in the owner's highlight color and the snap direction chosen at construction. getBounds walks
 * the same nodes in the same order and unions their marker bounds, so the repaint area matches
 * what paint draws. Both methods read the owner's current view graph on each call.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * A painter implementation that paints the nodes found in a {@link Bucket} and a context node.
 */
class NodeHighlighter implements Painter {

  private final Bucket winningEntry;
  private final boolean horizontalSnap;
  private final app.graph.GraphNode contextNode;
  private final SnapSupport owner;


  NodeHighlighter(SnapSupport owner, Bucket winningEntry, boolean horizontalSnap, app.graph.GraphNode contextNode) {
    this.owner = owner;
    this.winningEntry = winningEntry;
    this.horizontalSnap = horizontalSnap;
    this.contextNode = contextNode;
  }

  public void paint(Graphics2D g) {
    boolean branchFlag = EdgeFigure.branchFlag;
    DiagramGraph view = owner.getView().getGraph();
    g.setColor(owner.getHighlightColor());
    Iterator nodesIter = winningEntry.nodes.iterator();
    // Draws each bucket node in turn; once the iterator is exhausted, control falls through to
    // draw the context node last and leave the loop.
    while (true) {
      if (nodesIter.hasNext()) {
        app.graph.GraphNode n = (app.graph.GraphNode) nodesIter.next();
        SnapSupport.paintNodeMarker(owner, g, view, n, horizontalSnap);
        // With EdgeFigure.branchFlag set, painting stops after the first bucket node and the
        // context node is not drawn.
        if (branchFlag) {
          return;
        }
        if (!branchFlag) {
          continue;
        }
      }
      SnapSupport.paintNodeMarker(owner, g, view, contextNode, horizontalSnap);
      break;
    }
  }

  public Rectangle getBounds() {
    boolean branchFlag = EdgeFigure.branchFlag;
    DiagramGraph view = owner.getView().getGraph();
    Rectangle2D.Double unionRect;
    // A negative width and height mark the starting rectangle as empty.
    unionRect = new Rectangle2D.Double(0, 0, -1, -1);
    Iterator nodesIter = winningEntry.nodes.iterator();
    while (true) {
      if (nodesIter.hasNext()) {
        app.graph.GraphNode n = (app.graph.GraphNode) nodesIter.next();
        Rectangle2D nr = SnapSupport.getNodeMarkerBounds(owner, view, n, horizontalSnap);
        app.geom.GeometryUtil.union(unionRect, nr, unionRect);
        if (branchFlag) {
          return unionRect.getBounds();
        }
        if (!branchFlag) {
          continue;
        }
      }
      // Unless the early return was taken, the context node's marker is added after all bucket
      // nodes, even when the bucket is empty.
      Rectangle2D ncr = SnapSupport.getNodeMarkerBounds(owner, view, contextNode, horizontalSnap);
      app.geom.GeometryUtil.union(unionRect, ncr, unionRect);
      break;
    }
    return unionRect.getBounds();
  }
}
