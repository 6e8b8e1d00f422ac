package app.layout.placer;

import app.geometry.BorderLine;
import app.geometry.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeMap;
import app.graph.ValueProvider;
import app.layout.DataProvider;
import app.layout.Orientation;

import java.util.Comparator;

public class LeftRightPlacer2 extends AbstractTreePlacer {
    private boolean alternating;
    private double nodeDistance;
    private double levelDistance;
    public static final Object dpKey = "y.layout.tree.LeftRightPlacer.LEFT_RIGHT_DPKEY";
    
    public LeftRightPlacer2() {
        this(GridConfig.DEFAULT);
    }
    
    public LeftRightPlacer2(final GridConfig gridConfig) {
        super(gridConfig);
        this.alternating = true;
        this.nodeDistance = 20.0;
        this.levelDistance = 20.0;
    }
    
    public double getNodeDistance() {
        return this.nodeDistance;
    }
    
    public void setNodeDistance(final double nodeDistance) {
        // Negative gaps are rejected; zero is allowed and makes subtrees touch.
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
        // A common distance overrides both the node gap and the level gap.
        this.setNodeDistance(distance);
        this.setLevelDistance(distance);
    }
    
    public void placeNodes(final Node node, final NodeMap connectorMap) {
        this.provider = (DataProvider)node.getGraph();
        try {
            final int lastIndex = node.outDegree() - 1;
            int index = 0;
            boolean left = true;
            final ValueProvider leftRight = this.provider.lookup(LeftRightPlacer2.dpKey);
            for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
                final Node child = edge.target();
                if (leftRight != null) {
                    left = leftRight.getBool(child);
                }
                // side codes: 0 for the last child when alternating, 1 for left, 3 for right
                byte side;
                // When alternating, the last child always gets side 0 whatever its left/right
                // flag, so with a single child that child is never placed to one side.
                if (this.alternating && index == lastIndex) {
                    side = 0;
                } else if (left) {
                    side = 1;
                } else {
                    side = 3;
                }
                // Without a data provider the sides simply alternate, starting on the left; with
                // one, each child's flag picks its side and this flip is overwritten on the next
                // child.
                left = !left;
                connectorMap.set(child, this.createConnector(side));
                ++index;
            }
        }
        finally {
            // The provider is cleared even when placement throws, so no graph reference outlives
            // the call.
            this.provider = null;
        }
    }
    
    @Override
    protected byte portSide(final Node node) {
        // This placer chooses sides per child in placeNodes and assignPorts, so the inherited
        // per-node port side lookup must not be reached.
        throw new IllegalStateException("Should not be called");
    }
    
    @Override
    protected PlacementBox layoutChildren(final Node node, final byte side) {
        final PlacementBox shape = this.boxFor(node);
        final PlacementBox nodeShape = this.boxFor(node);
        // A leaf keeps the node's own box; ports are assigned on the separate shape box, which is
        // then discarded.
        if (node.outDegree() == 0) {
            this.assignPorts(node, side, shape);
            return nodeShape;
        }
        final Edge firstEdge = node.firstOutEdge();
        if (firstEdge == null) {
            return shape;
        }
        final ValueProvider leftRight = this.provider.lookup(LeftRightPlacer2.dpKey);
        // maxY is collected from the placed children, while minY and the x range come only from
        // the edge extents; maxY is never read inside the extent loop.
        double maxY = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double minX = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        // bounds of the points reported for the outgoing edges
        for (Edge edge = firstEdge; edge != null; edge = edge.nextOutEdge()) {
            final Point extent = this.extent(edge);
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
        // Both side borders start at the parent's bottom, so the first child on each side is
        // placed below the parent.
        final BorderLine leftBorder = new BorderLine(-1.7976931348623157E308, Double.MAX_VALUE, nodeShape.getNodeBottom());
        final BorderLine rightBorder = new BorderLine(-1.7976931348623157E308, Double.MAX_VALUE, nodeShape.getNodeBottom());
        // The limits stay fixed at the extent range, so every child on one side is pushed out
        // against the same vertical line rather than against its siblings.
        final BorderLine leftLimit = new BorderLine(-1.7976931348623157E308, Double.MAX_VALUE, minX);
        final BorderLine rightLimit = new BorderLine(-1.7976931348623157E308, Double.MAX_VALUE, maxX);
        boolean left = true;
        final int lastIndex = node.outDegree() - 1;
        int index = 0;
        final EdgeCursor cursor = node.outEdges();
        while (cursor.hasCurrent()) {
            final Edge edge = cursor.current();
            final Node child = edge.target();
            if (leftRight != null) {
                left = leftRight.getBool(child);
            }
            final PlacementBox childBox = this.childBoxFor(child);
            // This branch must mirror the side-0 choice in placeNodes; both test the same
            // alternating flag and last index.
            if (this.alternating && index == lastIndex) {
                // Lines the last child's root up with the x reported for its edge, e.g. an extent
                // x of 40 and a root x of 25 shifts the subtree right by 15.
                childBox.translateX(this.extent(edge).getX() - childBox.getRootX());
                final BorderLine rightCopy = rightBorder.copy(false, false);
                rightCopy.widen(this.nodeDistance, this.nodeDistance, true);
                final BorderLine leftCopy = leftBorder.copy(false, false);
                leftCopy.widen(this.nodeDistance, this.nodeDistance, true);
                // The last child sits under both columns, so it is moved by the smaller clearance
                // to either widened border, less the level distance.
                childBox.translateY(Math.min(childBox.distanceTo(0, leftCopy), childBox.distanceTo(0, rightCopy)) - this.levelDistance);
                final SubtreeContext context = this.contextFor(edge, childBox);
                childBox.update();
                context.finish();
            } else if (left) {
                // Left and right children are first pushed outside the horizontal range of the
                // edge extents, then stacked downward below everything already placed on the same
                // side.
                childBox.placeLeftOf(leftLimit, this.nodeDistance);
                final SubtreeContext context = this.contextFor(edge, childBox);
                context.attachLeft(0);
                childBox.update();
                final BorderLine border = leftBorder.copy(false, false);
                border.widen(this.nodeDistance, this.nodeDistance, true);
                // The border is widened by the node distance before stacking, so consecutive
                // subtrees on one side keep that gap as well as the level distance.
                childBox.placeBelow(border, this.levelDistance);
                context.finish();
                // Only after finishing is the child merged into its side's border; merging earlier
                // would make the child collide with itself in placeBelow.
                childBox.extendBorder(leftBorder);
                // The flip matters only without a provider; with one, the next child's flag
                // replaces it.
                left = !left;
            } else {
                childBox.placeRightOf(rightLimit, this.nodeDistance);
                final SubtreeContext context = this.contextFor(edge, childBox);
                context.attachRight(0);
                childBox.update();
                final BorderLine border = rightBorder.copy(false, false);
                border.widen(this.nodeDistance, this.nodeDistance, true);
                childBox.placeBelow(border, this.levelDistance);
                context.finish();
                childBox.extendBorder(rightBorder);
                left = !left;
            }
            maxY = Math.max(maxY, childBox.getMaxY());
            shape.add(childBox);
            ++index;
            cursor.next();
        }
        // The bounds span the extent x range and run from the smallest extent y to the lowest
        // child, overriding whatever add accumulated.
        shape.setBounds(minX, minY, maxX - minX, maxY - minY);
        this.assignPorts(node, side, shape);
        return shape;
    }
    
    private void assignPorts(final Node node, final byte side, final PlacementBox placementBox) {
        // A root has no incoming edge, so there is nothing to attach a port to.
        if (node.firstInEdge() == null) {
            return;
        }
        final Orientation orientation = this.orientationOf(node);
        final PortAssigner portAssigner = this.portAssignerFor(node, placementBox);
        // Side codes match placeNodes: 0 for the last child when alternating, 1 for left, 3 for
        // right; code 2 is never produced there. Any direction not listed leaves ports untouched,
        // but the box is still updated.
        switch (side) {
            case 0: {
                switch (orientation.getDirection()) {
                    case 2: {
                        portAssigner.assignNorth(0, true);
                        portAssigner.assignEast(0, true);
                        break;
                    }
                    case 4: {
                        portAssigner.assignEast(0, true);
                        break;
                    }
                    case 8: {
                        portAssigner.assignWest(0, true);
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (orientation.getDirection()) {
                    case 1: {
                        portAssigner.assignSouth(0, true);
                        break;
                    }
                    case 2: {
                        portAssigner.assignNorth(0, true);
                        break;
                    }
                    case 8: {
                        portAssigner.assignWest(0, true);
                        portAssigner.assignSouth(1, true);
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (orientation.getDirection()) {
                    case 1: {
                        portAssigner.assignSouth(0, true);
                        portAssigner.assignWest(1, true);
                        break;
                    }
                    case 2: {
                        portAssigner.assignNorth(0, true);
                        portAssigner.assignEast(1, true);
                        break;
                    }
                    case 8: {
                        portAssigner.assignWest(1, true);
                        break;
                    }
                    default: {
                        portAssigner.assignEast(1, true);
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (orientation.getDirection()) {
                    case 1: {
                        portAssigner.assignSouth(0, true);
                        break;
                    }
                    case 2: {
                        portAssigner.assignNorth(0, true);
                        break;
                    }
                    case 4: {
                        portAssigner.assignEast(0, true);
                        portAssigner.assignSouth(0, true);
                        break;
                    }
                }
                break;
            }
        }
        placementBox.update();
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
