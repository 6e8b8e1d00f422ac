/*
 * Positions a node's children in two groups around the node's own box. Children marked true in the
 * data map found under LEFT_RIGHT_KEY go left and the rest go right. Without that map, the first
 * half of the successors go left and the remaining ones, taken from the end, go right. placeNode
 * moves each child's stored box against an edge or the center of the root box, chosen by the mode
 * set through setSide, adds it to the root box and then recomputes the root's bounds. The two
 * delegate placers are fixed at construction and are only handed out through the getters and the
 * static leftOf/rightOf.
 */
package app.layout.placer;

import app.graph.DataMap;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeList;
import app.layout.DataProvider;
import app.layout.tree.TreeLayouter;

/**
 * A node placer that divides the children of a node into a left and a right
 * group and holds two delegate placers, a left placer and a right placer.
 *
 * <p>The grouping is read from the boolean {@link NodeMap} registered under
 * {@link #LEFT_RIGHT_KEY}; if absent the children are split half/half.
 */
public class LeftRightPlacer extends AbstractTreePlacer {
    /** Placement mode value for {@link #setSide(byte)}. */
    public static final byte LEFT = 0;
    /** Placement mode value for {@link #setSide(byte)}. */
    public static final byte RIGHT = 1;

    /** Key of the boolean data provider marking the children placed on the left. */
    public static final Object LEFT_RIGHT_KEY =
        "y.layout.tree.DelegatingNodePlacer.LEFT_RIGHT_DPKEY";

    /**
     * Final delegates stored as given; none of the methods here calls them, they are only returned
     * by the accessors.
     */
    private final AbstractTreePlacer left;
    private final AbstractTreePlacer right;

    /** The placement mode, either LEFT or RIGHT. */
    private byte side;

    public LeftRightPlacer(final LayoutConfig config,
                           final AbstractTreePlacer left,
                           final AbstractTreePlacer right) {
        super(config);
        this.left = left;
        this.right = right;
    }

    /**
     * Returns the left placer of the given placer.
     */
    static AbstractTreePlacer leftOf(final LeftRightPlacer p) {
        return p.left;
    }

    /**
     * Returns the right placer of the given placer.
     */
    static AbstractTreePlacer rightOf(final LeftRightPlacer p) {
        return p.right;
    }

    /**
     * The layouter argument is not read; the routing gets this placer, the selected edge map and
     * the root.
     */
    public EdgeRouting createLayouter(final TreeLayouter context,
                                      final DataProvider selectedEdgeMap,
                                      final Node root) {
        return new LeftRightRouting(this, selectedEdgeMap, root);
    }

    public void prepare(final Node root, final Graph context) {
        // nothing to prepare
    }

    public PlacementBox placeNode(final DataMap positions,
                                     final DataMap sizes,
                                     final DataProvider leftRightMap,
                                     final Node root,
                                     final byte specifiedSide) {
        // A leaf has nothing to place, so its stored box is returned unchanged and the shared
        // fields below keep the values from the previous call.
        if (root.outDegree() == 0) {
            return (PlacementBox) positions.get(root);
        }
        // These inherited fields must be set before createBox runs, since the boxes are built from
        // them; every call overwrites them.
        this.positions = positions;
        this.sizes = sizes;
        this.layoutGraph = leftRightMap;
        this.createdShapes = new java.util.ArrayList();

        // The root box's edges and center anchor every child; e.g. a box spanning x 10..30 and y
        // 0..20 gives centerX 20 and centerY 10.
        final PlacementBox rootBox = createBox(root);
        final double leftX = rootBox.getMinX();
        final double topY = rootBox.getMinY();
        final double rightX = rootBox.getMaxX();
        final double bottomY = rootBox.getMaxY();
        final double centerX = (leftX + rightX) / 2;
        final double centerY = (topY + bottomY) / 2;

        // With the map, the two lists split the successors with no overlap; without it, 5
        // successors give the first 2 on the left and the last 3, in reverse order, on the right.
        final NodeList lc = collectLeftChildren(root, leftRightMap);
        final NodeList rc = collectRightChildren(root, leftRightMap);

        // left children
        for (int i1 = 0; i1 < lc.size(); i1++) {
            final Node cn = (Node) lc.get(i1);
            final PlacementBox b = (PlacementBox) positions.get(cn);
            final PlacementBox cnBox = createBox(cn);
            // The same mode is used for every left child; specifiedSide is not read anywhere in
            // this method.
            byte cnSide = this.side;
            switch (cnSide) {
                case LEFT:
                    // In LEFT mode the child's left edge, with its own offset getLeft() removed,
                    // lands on the root's left x, and its top lands on the vertical center; the
                    // only other accepted mode, RIGHT, puts the left edge on the horizontal center
                    // and the top on the root's top.
                    b.setX(-cnBox.getLeft() + leftX);
                    b.setY(-cnBox.getMinY() + centerY);
                    break;
                default:
                    b.setX(-cnBox.getLeft() + centerX);
                    b.setY(-cnBox.getMinY() + topY);
                    break;
            }
            // Adding each box to the root lets the single updateBounds below cover every child.
            rootBox.addChild(b);
        }

        // right children
        for (int i1 = 0; i1 < rc.size(); i1++) {
            final Node cn = (Node) rc.get(i1);
            final PlacementBox b = (PlacementBox) positions.get(cn);
            final PlacementBox cnBox = createBox(cn);
            // Right children mirror the left ones: in LEFT mode the right edge meets the root's
            // right x at the vertical center; otherwise the left edge goes to the horizontal
            // center and the bottom meets the root's bottom y.
            switch (this.side) {
                case LEFT:
                    b.setX(-cnBox.getRight() + rightX);
                    b.setY(-cnBox.getMinY() + centerY);
                    break;
                default:
                    b.setX(-cnBox.getLeft() + centerX);
                    b.setY(-cnBox.getMaxY() + bottomY);
                    break;
            }
            rootBox.addChild(b);
        }

        rootBox.updateBounds();
        return rootBox;
    }

    protected NodeList collectRightChildren(final Node node,
                                            final DataProvider map) {
        final NodeList result = new NodeList();
        final DataMap lm = map.getDataMap(LEFT_RIGHT_KEY);
        if (lm == null) {
            // sz is the left count, so rem is the larger half; e.g. 3 successors give sz 1 and rem
            // 2, and the loop takes the last two, last one first.
            final int sz = node.outDegree() / 2;
            final int rem = node.outDegree() - sz;
            final NodeList nc = new NodeList(node.successors());
            for (int ii = 0; ii < nc.size() && ii < rem; ii++) {
                result.add(nc.get(nc.size() - 1 - ii));
            }
        } else {
            for (final NodeIterator nc = node.successors(); nc.hasNext(); nc.advance()) {
                final Node c = nc.current();
                // A child that is not marked true goes right, matching the true test in
                // collectLeftChildren so that each child lands in exactly one list.
                if (!lm.getBool(c)) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    protected NodeList collectLeftChildren(final Node node,
                                           final DataProvider map) {
        final NodeList result = new NodeList();
        final DataMap lm = map.getDataMap(LEFT_RIGHT_KEY);
        if (lm == null) {
            final int sz = node.outDegree() / 2;
            final NodeList nc = new NodeList(node.successors());
            for (int ii = 0; ii < nc.size() && ii < sz; ii++) {
                result.add(nc.get(ii));
            }
        } else {
            for (final NodeIterator nc = node.successors(); nc.hasNext(); nc.advance()) {
                final Node c = nc.current();
                if (lm.getBool(c)) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    /**
     * Both hooks throw IllegalStateException; this placer computes positions in placeNode instead.
     */
    protected byte computeSide(final Node node) {
        throw new IllegalStateException("Should not reach");
    }

    protected PlacementBox layoutNode(final Node node, final byte nodeSide) {
        throw new IllegalStateException("Should not reach");
    }

    /**
     * Only LEFT and RIGHT are accepted; any other byte throws IllegalArgumentException and leaves
     * the mode unchanged. Before any call the field holds 0, which equals LEFT.
     */
    public void setSide(final byte side) {
        switch (side) {
            case LEFT:
            case RIGHT:
                this.side = side;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public byte getSide() {
        return side;
    }

    public AbstractTreePlacer getRight() {
        return right;
    }

    public AbstractTreePlacer getLeft() {
        return left;
    }

}
