package app.layout.placer;

import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIterator;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.DataProvider;

import java.util.ArrayList;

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

    private final SidePlacer left;
    private final SidePlacer right;

    /** The placement mode, either LEFT or RIGHT. */
    private byte side;

    public LeftRightPlacer(final GridConfig config,
                           final SidePlacer left,
                           final SidePlacer right) {
        super(config);
        this.left = left;
        this.right = right;
    }

    /**
     * Returns the left placer of the given placer.
     */
    static SidePlacer leftOf(final LeftRightPlacer p) {
        return p.left;
    }

    /**
     * Returns the right placer of the given placer.
     */
    static SidePlacer rightOf(final LeftRightPlacer p) {
        return p.right;
    }

    public EdgeRouting createLayouter(final LayoutContext context,
                                      final DataProvider selectedEdgeMap,
                                      final Node root) {
        return new LeftRightRouting(this, selectedEdgeMap, root);
    }

    public void prepare(final Node root, final Graph context) {
        // nothing to prepare
    }

    public PlacementResult placeNode(final NodeMap positions,
                                     final NodeMap sizes,
                                     final DataProvider leftRightMap,
                                     final Node root,
                                     final byte specifiedSide) {
        // A leaf returns whatever result is stored for it in positions, and the state fields below
        // are left untouched.
        if (root.childCount() == 0) {
            return (PlacementResult) positions.get(root);
        }
        // These fields are overwritten on every call, so one instance must not place two nodes
        // concurrently.
        this.positions = positions;
        this.sizes = sizes;
        this.provider = leftRightMap;
        this.nodes = new ArrayList<>();

        final PlacementBox rootBox = createBox(root);
        final Insets i = rootBox.getInsets();
        final double leftX = i.getLeftX();
        final double topY = i.getTopY();
        final double rightX = i.getRightX();
        final double bottomY = i.getBottomY();
        final double centerX = i.getCenterX();
        final double centerY = i.getCenterY();

        final NodeList lc = collectLeftChildren(root, leftRightMap);
        final NodeList rc = collectRightChildren(root, leftRightMap);

        // left children
        for (int i1 = 0; i1 < lc.size(); i1++) {
            final Node cn = (Node) lc.get(i1);
            final PlacementBox b = boxOf(cn);
            final PlacementBox cnBox = createBox(cn);
            // The mode set through setSide decides the axis: LEFT stacks children beside the root,
            // at the root's left edge and vertically centred; any other value anchors them
            // horizontally centred at the top edge.
            byte cnSide = this.side;
            switch (cnSide) {
                case LEFT:
                    b.setX(-cnBox.getTop() + leftX);
                    b.setY(-cnBox.getMinY() + centerY);
                    break;
                default:
                    b.setX(-cnBox.getLeft() + centerX);
                    b.setY(-cnBox.getMinX() + topY);
                    break;
            }
            rootBox.addChild(b);
        }

        // right children
        for (int i1 = 0; i1 < rc.size(); i1++) {
            final Node cn = (Node) rc.get(i1);
            final PlacementBox b = boxOf(cn);
            final PlacementBox cnBox = createBox(cn);
            // Mirror of the left loop: in LEFT mode children go at the right edge, otherwise at
            // the bottom edge.
            switch (this.side) {
                case LEFT:
                    b.setX(-cnBox.getBottom() + rightX);
                    b.setY(-cnBox.getMinY() + centerY);
                    break;
                default:
                    b.setX(-cnBox.getLeft() + centerX);
                    b.setY(-cnBox.getMaxX() + bottomY);
                    break;
            }
            rootBox.addChild(b);
        }

        // Must run after every child box has been added so the root box covers all of them before
        // the result is built.
        rootBox.finish();
        return rootBox.toResult();
    }

    protected NodeList collectRightChildren(final Node node,
                                            final DataProvider map) {
        final NodeList result = new NodeList();
        final NodeMap lm = map.getMap(LEFT_RIGHT_KEY);
        if (lm == null) {
            // Without a left/right map the left group takes floor(n/2) children from the front, so
            // for 5 children the left gets 2.
            final int sz = node.childCount() / 2;
            // The right group takes the remaining ceil(n/2) children counted from the back, so an
            // odd child count puts the extra child on the right, e.g. 5 children give 3 on the
            // right.
            final int rem = node.childCount() - sz;
            NodeCursor nc = node.lastChild();
            // Children are added walking backwards from the last child, so this list is in reverse
            // child order, unlike the map-driven branch.
            for (int ii = 0; nc != null && ii < rem; ii++) {
                result.add(nc.node());
                nc = nc.previous();
            }
        } else {
            for (final NodeIterator nc = node.childIterator(); nc.hasNext(); nc.advance()) {
                final NodeCursor c = nc.current();
                // A child with false in the map goes right; together with collectLeftChildren
                // every child lands in exactly one group.
                if (!lm.getBool(c.node())) {
                    result.append(c.node());
                }
            }
        }
        return result;
    }

    protected NodeList collectLeftChildren(final Node node,
                                           final DataProvider map) {
        final NodeList result = new NodeList();
        final NodeMap lm = map.getMap(LEFT_RIGHT_KEY);
        if (lm == null) {
            final int sz = node.childCount() / 2;
            NodeCursor nc = node.firstChild();
            for (int ii = 0; nc != null && ii < sz; ii++) {
                result.add(nc.node());
                nc = nc.next();
            }
        } else {
            for (final NodeIterator nc = node.childIterator(); nc.hasNext(); nc.advance()) {
                final NodeCursor c = nc.current();
                // Only children marked true in the map go left; the rest are collected by
                // collectRightChildren.
                if (lm.getBool(c.node())) {
                    result.add(c.node());
                }
            }
        }
        return result;
    }

    /**
     * This placer never computes a side or lays out nodes itself; reaching either method is
     * treated as a state error.
     */
    protected byte computeSide(final Node node) {
        throw new IllegalStateException("Should not reach");
    }

    protected PlacementBox layoutNode(final Node node, final byte nodeSide) {
        throw new IllegalStateException("Should not reach");
    }

    /**
     * Only LEFT and RIGHT are accepted; any other byte throws and leaves the current mode
     * unchanged.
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

    public SidePlacer getRight() {
        return right;
    }

    public SidePlacer getLeft() {
        return left;
    }

}
