/*
 * Lays out a node's children as a chain. The first child is placed and computed on its own. The
 * remaining children are then taken two at a time: the first of each pair is moved by the gap
 * times the ratio, and its partner, if there is one, by the full gap. Each child box is computed
 * through its SubtreeContext, cleared, offset by a running point p, shifted by off and collected
 * in the first child's box, which joins the root box after alignment. top and bottom track the
 * extreme centers seen, and together with the first child's extent they become the root bounds.
 * applyEdgeSides then assigns ports by side byte and orientation kind.
 */
package app.layout.placer;

import app.geom.Point;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Orientation;

/**
 * Places the children of a node pairwise; the distance applied to the
 * first child of each pair is the gap scaled by {@link #getRatio()}.
 */
public class ProportionalPlacer extends AbstractTreePlacer {

    /** Factor applied to the gap when placing paired children. */
    private double ratio = 0.33d;

    /** Alignment style applied to the final result box. */
    private Alignment style = Alignment.DEFAULT;

    /**
     * Creates a new instance of ProportionalPlacer with the default grid
     * configuration.
     */
    public ProportionalPlacer() {
        this(GridConfig.DEFAULT);
    }

    /**
     * Creates a new instance of ProportionalPlacer with a grid
     * configuration.
     *
     * @param config the grid configuration
     */
    public ProportionalPlacer(final GridConfig config) {
        super(config);
    }

    /**
     * Always returns {@code 0}.
     */
    @Override
    protected byte computeSide(final Node sub) {
        return 0;
    }

    @Override
    protected PlacementBox layoutNode(final Node node, final byte sourceEdgeSide) {
        // A node without children only gets its ports assigned and returns its own box.
        final PlacementBox rootBox = createBox(node);
        if (node.childCount() == 0) {
            applyEdgeSides(node, sourceEdgeSide, rootBox);
            return rootBox;
        }

        // c is the origin the children are placed from, p the running attachment point moved after
        // each pair, and off a shift built from c's x that is applied to every finished child box.
        Point c = new Point(0.0d);
        Point p = new Point(0.0d);
        Point off = new Point(c.getX());
        rootBox.setCenter(c, 0.0d);
        rootBox.finish();
        // Starting from the extreme doubles makes the first Math.min and Math.max always replace
        // them.
        double top = Double.MAX_VALUE;
        double bottom = -Double.MAX_VALUE;

        // The first child is moved by the full gap from c and toward p by half the gap, then
        // computed before any other child is touched.
        NodeCursor first = node.firstChild();
        final PlacementBox firstFinalBox = boxOf(first.node());
        firstFinalBox.clear();
        firstFinalBox.moveBy(c, gap);
        firstFinalBox.moveTo(p, gap / 2.0d);
        SubtreeContext firstContext = contextOf(first, firstFinalBox);
        firstContext.setIndex(0);
        firstContext.compute();
        top = Math.min(top, firstFinalBox.getCenter());
        bottom = Math.max(bottom, firstFinalBox.getCenter());

        // The extent read right after the first child's compute becomes the third bounds value; no
        // later child changes it.
        final double right = firstContext.getResult().getExtent();

        // The first child's box is reset, offset by p, which is still at its start, and shifted by
        // off, so it can serve as the container for all later child boxes.
        firstFinalBox.clear();
        firstFinalBox.offsetBy(p);
        firstFinalBox.shift(off);

        PlacementBox previous = firstFinalBox;

        // e.g. gap 20 with the default ratio 0.33 gives 6.6 as the distance for the first child of
        // each pair.
        double fac = gap * getRatio();

        // children are handled in pairs following the first child
        NodeCursor current = node.firstChild();
        // With children A, B, C, D, E the pairs are (B, C) and then (D, E); with A, B, C, D the
        // second pair is D alone and the loop ends because current becomes null; with a single
        // child middle is null and the loop breaks at once.
        while (current != null) {
            final NodeCursor middle = current.next();
            if (middle == null) {
                break;
            }
            final NodeCursor next = middle.next();

            final PlacementBox b = boxOf(middle.node());
            final PlacementBox nextBox;
            if (next != null) {
                nextBox = boxOf(next.node());
            } else {
                nextBox = null;
            }
            final Point reference;
            // previous is never null here, since it becomes null only when next is null, which
            // also ends the loop; with a partner the reference x is the larger right edge of
            // previous and the partner after its gap move.
            if (nextBox != null) {
                nextBox.moveBy(c, gap);
                reference = new Point(Math.max(previous.getMaxX(), nextBox.getMaxX()));
            } else {
                reference = new Point(previous.getMaxX());
            }
            b.moveBy(reference, fac);
            // Spacing is the smaller of p's distance to anchor 3 of b and its distance to the
            // point at the reference x and b's center, less half the gap.
            b.setSpacing(Math.min(p.distance(b.getAnchor(3)), p.distance(new Point(c.getX(), reference.getX(), b.getCenter()))) - gap / 2.0d);
            // p moves to the reference x and b's center before the partner is placed, so the
            // partner and b are both offset from this new point.
            p.set(c.getX(), reference.getX(), b.getCenter());

            PlacementBox l = null;
            // The partner is computed, widens top and bottom, is reset and positioned by
            // offset-then-shift, and is collected before b.
            if (nextBox != null) {
                l = nextBox;
                l.moveTo(p, gap / 2.0d);
                final SubtreeContext lc = contextOf(next, l);
                lc.setIndex(0);
                lc.compute();
                top = Math.min(top, l.getCenter());
                bottom = Math.max(bottom, l.getCenter());
                l.clear();
                l.offsetBy(p);
                l.shift(off);
                firstFinalBox.addChild(l);
            }

            // b is computed after its partner; it is shifted by off before being offset by p, the
            // reverse of the partner's order.
            final SubtreeContext bc = contextOf(middle, b);
            bc.setIndex(0);
            bc.compute();
            top = Math.min(top, b.getCenter());
            bottom = Math.max(bottom, b.getCenter());

            b.clear();
            b.shift(off);
            b.offsetBy(p);
            firstFinalBox.addChild(b);

            // current jumps to the partner, so the next pair starts after it, and the partner box
            // becomes the previous box for the next reference x.
            current = next;
            previous = l;
        }

        // Compact nodes use the COMPACT alignment with the full gap; all other nodes use the
        // configured style with half the gap.
        if (LayoutContext.isCompact(node, provider)) {
            Alignment.COMPACT.apply(rootBox, nodes, gap);
        } else {
            style.apply(rootBox, nodes, gap / 2.0d);
        }

        // The root box's own top and bottom can widen the range found from child centers.
        top = Math.min(top, rootBox.getTop());
        bottom = Math.max(bottom, rootBox.getBottom());

        // Bounds are set before the first child's box, which now holds every later child, is added
        // to the root box.
        rootBox.setBounds(new Point(top, bottom, right));
        rootBox.addChild(firstFinalBox);

        applyEdgeSides(node, sourceEdgeSide, rootBox);
        return rootBox;
    }

    /**
     * The port assigner is fetched and the box cleared before the parent check, so a node without
     * a parent gets both but no ports. For sides 0 to 3 the orientation kind picks the assign
     * calls, and each side then finishes one edge with 1: 0 top, 1 bottom, 2 right, 3 left. Any
     * other side only clears the box. E.g. side 1 with kind 4 assigns right and bottom at 0 and
     * then finishes bottom.
     */
    private void applyEdgeSides(final Node node, final byte nodeSide, final PlacementBox root) {
        PortAssigner pa = portsOf(node, root);
        root.clear();
        if (node.parent() == null) {
            return;
        }
        final Orientation orientation = orientationOf(node);
        switch (nodeSide) {
            case 0: {
                switch (orientation.getKind()) {
                    case 2:
                        pa.assignTop(0, true);
                        pa.assignRight(0, true);
                        break;
                    case 4:
                        pa.assignRight(0, true);
                        break;
                    case 8:
                        pa.assignLeft(0, true);
                        break;
                    default:
                        break;
                }
                pa.finishTop(1);
                root.clear();
                break;
            }
            case 1: {
                switch (orientation.getKind()) {
                    case 2:
                        pa.assignTop(0, true);
                        pa.assignRight(0, true);
                        pa.assignBottom(0, true);
                        break;
                    case 4:
                        pa.assignRight(0, true);
                        pa.assignBottom(0, true);
                        break;
                    case 8:
                        pa.assignLeft(0, true);
                        pa.assignBottom(0, true);
                        break;
                    default:
                        pa.assignBottom(0, true);
                        break;
                }
                pa.finishBottom(1);
                root.clear();
                break;
            }
            case 2: {
                switch (orientation.getKind()) {
                    case 2:
                        pa.assignTop(0, true);
                        pa.assignRight(0, true);
                        pa.assignBottom(0, true);
                        pa.assignRight(1, true);
                        break;
                    case 4:
                        pa.assignRight(0, true);
                        pa.assignBottom(0, true);
                        pa.assignRight(1, true);
                        break;
                    case 8:
                        pa.assignLeft(0, true);
                        pa.assignBottom(0, true);
                        pa.assignLeft(1, true);
                        break;
                    default:
                        pa.assignBottom(0, true);
                        pa.assignLeft(1, true);
                        break;
                }
                pa.finishRight(1);
                root.clear();
                break;
            }
            case 3: {
                switch (orientation.getKind()) {
                    // Side 3 is the only case with its own branch for kind 1, and its default
                    // branch covers kind 8.
                    case 1:
                        pa.assignBottom(0, true);
                        break;
                    case 2:
                        pa.assignTop(0, true);
                        pa.assignLeft(0, true);
                        pa.assignBottom(0, true);
                        break;
                    case 4:
                        pa.assignRight(0, true);
                        pa.assignBottom(0, true);
                        break;
                    default:
                        pa.assignLeft(0, true);
                        pa.assignBottom(0, true);
                        break;
                }
                pa.finishLeft(1);
                root.clear();
                break;
            }
            default: {
                root.clear();
                break;
            }
        }
    }

    /**
     * Returns the alignment strategy applied to the children
     */
    public Alignment getStyle() {
        return style;
    }

    /**
     * Sets the alignment strategy applied to the children
     */
    public void setStyle(final Alignment style) {
        // Stored as given; layoutNode applies it, with half the gap, only to nodes that are not
        // compact.
        this.style = style;
    }

    /**
     * Returns the gap factor for paired children
     */
    public double getRatio() {
        return ratio;
    }

    /**
     * Sets the gap factor for paired children
     */
    public void setRatio(final double ratio) {
        // Stored without a range check; layoutNode multiplies it by the gap, so e.g. 0 gives the
        // first child of each pair no distance.
        this.ratio = ratio;
    }

}
