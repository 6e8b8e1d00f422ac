/*
 * Adapts a TreeNodeRealizer to BoundsProvider. It reads and writes the realizer's fields through
 * the realizer's static accessors and hands bounds and insets to the BoundsCalculator in the
 * realizer's config when one is set. Marking the bounds dirty can recompute the node insets from
 * the content bounds, but only when the realizer's fit-content flag is false, it is not auto-sized
 * and its node has children in its HierarchyManager.
 */
package app.graph.tree;

import app.base.GraphNode;
import app.geom.RectInsets;
import app.table.RealizerConfig;

import java.awt.geom.Rectangle2D;

/**
 * Wrapper for required BoundsProvider implementations
 * for the <code>TreeNodeRealizer</code> class.
 *
 * @see app.graph.tree.TreeNodeRealizer
 */
final class BoundsAdapter implements BoundsProvider {
  final TreeNodeRealizer realizer;

  public BoundsAdapter(final TreeNodeRealizer realizer) {
    this.realizer = realizer;
  }

  public void setBoundsDirty(final boolean bDirty) {
    // The insets are recomputed only when the fit-content flag switches from false to true; every
    // other path just stores bDirty as that flag.
    if (!TreeNodeRealizer.fitContentOf(realizer) && bDirty) {
      if (!realizer.isAutoSize() && !isRootOrMissing()) {
        RealizerConfig config = TreeNodeRealizer.viewOf(realizer);
        BoundsCalculator view = config.boundsCalculator;
        Rectangle2D rect = view.getContentBounds(realizer);
        // the node insets are derived from how far the node exceeds the content bounds
        final double rightEdgeX = rect.getX() + rect.getWidth();
        final double bottomEdgeY = rect.getY() + rect.getHeight();

        // Each inset is the distance by which the node sticks out past one side of the content
        // bounds, or 0 if it doesn't; this line sets the right inset (field nodeHeight) from x
        // plus width. Example: node x 0 and width 120 with content x 10 and width 100 give a
        // content right edge of 110 and a right inset of 10, and the left inset set below is also
        // 10.
        TreeNodeRealizer.setNodeHeight(realizer, TreeNodeRealizer.getBaseWidth(realizer) + TreeNodeRealizer.getBaseHeight(realizer) > rightEdgeX ?
                TreeNodeRealizer.getBaseWidthCopy(realizer) + TreeNodeRealizer.getBaseHeightCopy(realizer) -
                        rightEdgeX : 0);
        TreeNodeRealizer.setNodeX(realizer, TreeNodeRealizer.getBaseX(realizer) < rect.getY() ?
                rect.getY() - TreeNodeRealizer.getBaseXCopy(realizer) : 0);
        TreeNodeRealizer.setNodeY(realizer, TreeNodeRealizer.getBaseY(realizer) + TreeNodeRealizer.getLabelWidthOf(realizer) > bottomEdgeY ?
                TreeNodeRealizer.getBaseYCopy(realizer) + TreeNodeRealizer.getLabelHeightOf(
                        realizer) - bottomEdgeY : 0);
        TreeNodeRealizer.setNodeWidth(realizer, TreeNodeRealizer.getBaseYOther(realizer) < rect.getX() ? rect.getX() -
                TreeNodeRealizer.getBaseWidthOther(realizer) : 0);

        // The flag is stored before updateBounds, so the calculator already sees the realizer as
        // fitting its content.
        TreeNodeRealizer.setFitContentOf(realizer, bDirty);
        view.updateBounds(realizer);
      } else {
        TreeNodeRealizer.setFitContentOf(realizer, bDirty);
      }

    } else {
      TreeNodeRealizer.setFitContentOf(realizer, bDirty);
    }

  }

  /**
   * Invalid whenever auto-size is on, whatever the fit-content flag says.
   */
  public boolean isBoundsValid() {
    return realizer.isFitContent() && !realizer.isAutoSize();
  }

  public Rectangle2D getBounds() {
    BoundsCalculator view = TreeNodeRealizer.viewOfAlt(realizer).boundsCalculator;
    if (view != null) {
      return view.getContentBounds(realizer);
    } else {
      // Without a calculator, the realizer's calcBounds fills this rectangle.
      Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
      realizer.calcBounds(bounds);
      return bounds;
    }
  }

  public void setBoundsInsets(final RectInsets boundsInsets) {
    realizer.setNodeInsets(boundsInsets);
  }

  public RectInsets getBoundsInsets() {
    BoundsCalculator view = TreeNodeRealizer.viewOfAlt2(realizer).boundsCalculator;
    if (view != null) {
      return view.getInsets(realizer);
    } else {
      return new RectInsets(0, 0, 0, 0);
    }
  }

  /**
   * True when there is no node, no HierarchyManager for the node's graph, or the node has no
   * children.
   */
  private boolean isRootOrMissing() {
    final GraphNode node = realizer.getNode();
    if (node == null) {
      return true;
    }
    final HierarchyManager hm = findManager();
    return hm == null || !hm.getChildren(node).ok();
  }

  private HierarchyManager findManager() {
    final GraphNode node = realizer.getNode();
    if (node == null) {
      return null;
    }
    return HierarchyManager.forGraph(node.getGraph());
  }
}
