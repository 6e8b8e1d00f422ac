/*
 * Lays out a tree node's children in two vertical stacks, one to the left and one to the right of
 * the node, and when alternating is on puts the last child below both stacks. placeNodes first
 * gives each child a side code and a connector, reading a per-child boolean from the graph's map
 * under dpKey if there is one and otherwise flipping sides child by child. layoutNode later reads
 * the same map to place each child's subtree box against left or right outlines that grow as the
 * stacks fill. assignPorts then binds the node's ports from its side code and orientation.
 */
package app.layout.placer;

import app.geom.Outline;
import app.geom.PointD;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.layout.DataProvider;
import app.layout.Orientation;

import java.util.Comparator;

public class LeftRightStackPlacer extends AbstractTreePlacer {
    /**
     * When true, the last child is centered under both stacks and gets side code 0 instead of a
     * left or right code.
     */
    private boolean alternating;
    private double nodeDistance;
    private double levelDistance;
    /**
     * Key of the graph data map whose boolean per child picks its side, true meaning left; without
     * such a map sides simply alternate.
     */
    public static final Object dpKey = "y.layout.tree.LeftRightPlacer.LEFT_RIGHT_DPKEY";
    
    public LeftRightStackPlacer() {
        this(LayoutConfig.DEFAULT);
    }
    
    /**
     * Both spacings start at 20 and alternating starts on.
     */
    public LeftRightStackPlacer(final LayoutConfig gridConfig) {
        super(gridConfig);
        this.alternating = true;
        this.nodeDistance = 20.0;
        this.levelDistance = 20.0;
    }
    
    public double getNodeDistance() {
        return this.nodeDistance;
    }
    
    public void setNodeDistance(final double nodeDistance) {
        // Zero is accepted; only a negative spacing throws.
        if (nodeDistance < 0.0) {
            throw new IllegalArgumentException();
        }
        this.nodeDistance = nodeDistance;
    }
    
    public double getLevelDistance() {
        return this.levelDistance;
    }
    
    public void setLevelDistance(final double levelDistance) {
        if (levelDistance < 0.0) {
            throw new IllegalArgumentException();
        }
        this.levelDistance = levelDistance;
    }
    
    @Override
    public void setDistance(final double distance) {
        super.setDistance(distance);
        this.setNodeDistance(distance);
        this.setLevelDistance(distance);
    }
    
    /**
     * Fills connectorMap with one connector per child in out-edge order; the provider field is set
     * for the duration of the call and cleared in the finally block even if a lookup throws.
     */
    public void placeNodes(final Node node, final DataMap connectorMap) {
        this.provider = (DataProvider)node.getGraph();
        try {
            final int lastIndex = node.outDegree() - 1;
            int index = 0;
            boolean left = true;
            final DataMap leftRight = this.provider.getDataMap(LeftRightStackPlacer.dpKey);
            for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
                final Node child = edge.target();
                // A mapped value overrides the flipped one, so with the map present the toggle
                // below has no effect on the next child.
                if (leftRight != null) {
                    left = leftRight.getBool(child);
                }
                // side codes: 0 for the last child when alternating, 1 for left, 3 for right
                byte side;
                // With three children and no map this gives codes 1, 3, 0: left, right, then the
                // last child centered.
                if (this.alternating && index == lastIndex) {
                    side = 0;
                } else if (left) {
                    side = 1;
                } else {
                    side = 3;
                }
                left = !left;
                connectorMap.put(child, this.createConnector(side));
                ++index;
            }
        }
        finally {
            this.provider = null;
        }
    }
    
    @Override
    protected byte computeSide(final Node node) {
        throw new IllegalStateException("Should not be called");
    }
    
    /**
     * Builds the subtree box for node from its children's already computed subtree shapes, places
     * each child, widens the bounds to cover them, and assigns the node's ports for the given
     * side.
     */
    @Override
    protected PlacementBox layoutNode(final Node node, final byte side) {
        final PlacementBox shape = this.createBox(node);
        final PlacementBox nodeShape = this.createBox(node);
        // Leaf: only ports are assigned and the node's own box is returned.
        if (node.outDegree() == 0) {
            this.assignPorts(node, side, shape);
            return nodeShape;
        }
        final Edge firstEdge = node.firstOutEdge();
        if (firstEdge == null) {
            return shape;
        }
        final DataMap leftRight = this.layoutGraph.getDataMap(LeftRightStackPlacer.dpKey);
        // maxY is not touched by the edge loop; it grows only from the placed child boxes further
        // down.
        double maxY = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double minX = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        // bounds of the points reported for the outgoing edges
        for (Edge edge = firstEdge; edge != null; edge = edge.nextOutEdge()) {
            final PointD extent = this.extent(edge);
            if (minY > extent.getY()) {
                minY = extent.getY();
            }
            if (minX > extent.getX()) {
                minX = extent.getX();
            }
            if (maxX < extent.getX()) {
                maxX = extent.getX();
            }
        }
        // The two borders start at the node box's bottom, so the first child on each side is
        // placed below the node; leftLimit and rightLimit hold the smallest and largest extent X,
        // so children sit outside that span horizontally.
        final Outline leftBorder = new Outline(-Double.MAX_VALUE, Double.MAX_VALUE, nodeShape.getMaxY());
        final Outline rightBorder = new Outline(-Double.MAX_VALUE, Double.MAX_VALUE, nodeShape.getMaxY());
        final Outline leftLimit = new Outline(-Double.MAX_VALUE, Double.MAX_VALUE, minX);
        final Outline rightLimit = new Outline(-Double.MAX_VALUE, Double.MAX_VALUE, maxX);
        boolean left = true;
        final int lastIndex = node.outDegree() - 1;
        int index = 0;
        final EdgeIterator cursor = node.outEdges();
        while (cursor.ok()) {
            final Edge edge = cursor.edge();
            final Node child = edge.target();
            if (leftRight != null) {
                left = leftRight.getBool(child);
            }
            final PlacementBox childBox = this.getSubtreeShape(child);
            if (this.alternating && index == lastIndex) {
                // Shifts the box so its connector lines up with the edge's extent X before the
                // vertical move.
                childBox.translateX(this.extent(edge).getX() - childBox.getConnectorX());
                // Borders are copied before widening so the stored outlines keep their true
                // extent.
                final Outline rightCopy = rightBorder.copy(false, false);
                rightCopy.widen(this.nodeDistance, this.nodeDistance, true);
                final Outline leftCopy = leftBorder.copy(false, false);
                leftCopy.widen(this.nodeDistance, this.nodeDistance, true);
                // Uses the nearer of the two stacks, e.g. distances 50 and 80 with levelDistance
                // 20 give moveY(-(50 - 20)), that is moveY(-30).
                childBox.moveY(-(Math.min(childBox.distanceTo(0, leftCopy), childBox.distanceTo(0, rightCopy)) - this.levelDistance));
                final SubtreeContext context = this.contextOf(child, childBox);
                childBox.updateBounds();
                context.appendTargets();
            } else if (left) {
                // Horizontal placement comes first, then the context starts at 0 and bounds are
                // refreshed, so placeBelow works on the box's updated extent.
                childBox.placeLeftOf(leftLimit, this.nodeDistance);
                final SubtreeContext context = this.contextOf(child, childBox);
                context.beginAt(0);
                childBox.updateBounds();
                final Outline border = leftBorder.copy(false, false);
                border.widen(this.nodeDistance, this.nodeDistance, true);
                childBox.placeBelow(border, this.levelDistance);
                context.appendTargets();
                // Adding this box to leftBorder makes the next left child stack beneath it.
                childBox.extendBorder(leftBorder);
                left = !left;
            } else {
                childBox.placeRightOf(rightLimit, this.nodeDistance);
                final SubtreeContext context = this.contextOf(child, childBox);
                context.beginAt(0);
                childBox.updateBounds();
                final Outline border = rightBorder.copy(false, false);
                border.widen(this.nodeDistance, this.nodeDistance, true);
                childBox.placeBelow(border, this.levelDistance);
                context.appendTargets();
                // Same as the left branch, but against rightLimit and rightBorder.
                childBox.extendBorder(rightBorder);
                left = !left;
            }
            // Collected so the final bounds reach the lowest child box.
            maxY = Math.max(maxY, childBox.getMaxY());
            shape.addChild(childBox);
            ++index;
            cursor.next();
        }
        // Bounds run from (minX, minY) over width maxX - minX and height maxY - minY.
        shape.setBounds(minX, minY, maxX - minX, maxY - minY);
        this.assignPorts(node, side, shape);
        return shape;
    }
    
    /**
     * Binds ports on placementBox from the side code and the node's orientation kind, then commits
     * the box.
     */
    private void assignPorts(final Node node, final byte side, final PlacementBox placementBox) {
        // A node without an incoming edge gets no ports and no commit.
        if (node.firstInEdge() == null) {
            return;
        }
        final Orientation orientation = this.orientationOf(node);
        final PortAssigner portAssigner = this.portsOf(node, placementBox);
        // Codes 0, 1 and 3 handle only some orientation kinds, so other kinds bind nothing; code 2
        // also binds bottom port 1 for any kind not listed.
        switch (side) {
            case 0: {
                switch (orientation.getKind()) {
                    case 2: {
                        portAssigner.beginAt(0, true);
                        portAssigner.bindBottom(0, true);
                        break;
                    }
                    case 4: {
                        portAssigner.bindBottom(0, true);
                        break;
                    }
                    case 8: {
                        portAssigner.bindEnd(0, true);
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (orientation.getKind()) {
                    case 1: {
                        portAssigner.topAt(0, true);
                        break;
                    }
                    case 2: {
                        portAssigner.beginAt(0, true);
                        break;
                    }
                    case 8: {
                        portAssigner.bindEnd(0, true);
                        portAssigner.topAt(1, true);
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (orientation.getKind()) {
                    case 1: {
                        portAssigner.topAt(0, true);
                        portAssigner.bindEnd(1, true);
                        break;
                    }
                    case 2: {
                        portAssigner.beginAt(0, true);
                        portAssigner.bindBottom(1, true);
                        break;
                    }
                    case 8: {
                        portAssigner.bindEnd(1, true);
                        break;
                    }
                    default: {
                        portAssigner.bindBottom(1, true);
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (orientation.getKind()) {
                    case 1: {
                        portAssigner.topAt(0, true);
                        break;
                    }
                    case 2: {
                        portAssigner.beginAt(0, true);
                        break;
                    }
                    case 4: {
                        portAssigner.bindBottom(0, true);
                        portAssigner.topAt(0, true);
                        break;
                    }
                }
                break;
            }
        }
        // Reached for every node with an incoming edge, whichever branch ran.
        placementBox.commit();
    }
    
    public boolean isAlternating() {
        return this.alternating;
    }
    
    public void setAlternating(final boolean alternating) {
        this.alternating = alternating;
    }
    
    @Override
    public Comparator createComparator() {
        return new DirectionComparator(this);
    }
}
