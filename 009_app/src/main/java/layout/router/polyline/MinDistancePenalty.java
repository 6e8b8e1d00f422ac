package layout.router.polyline;

import graph.base.Item;
import graph.base.Node2;
import graph.geom.Rect;
import graph.layout.Entry;
import graph.layout.NodeBox;
import graph.layout.support.Lookup;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

class MinDistancePenalty extends EdgePenaltyBase {
    
    // instance fields
    private double penalty;
    private Item firstNode;
    private Item secondNode;
    private Rect nodeBounds;
    private Lookup lookup;
    private boolean active;
    private EdgeList candidates;
    private boolean blocked;
    
    protected void reset() {
        super.reset();
        this.firstNode = null;
        this.secondNode = null;
        this.nodeBounds = null;
        this.lookup = null;
        this.candidates = null;
        this.blocked = false;
    }
    
    protected void bindContext(final LayoutContext context) {
        super.bindContext(context);
        this.lookup = context.getLookup();
    }
    
    protected void setupPenalty(final RoutingState state) {
        super.setupPenalty(state);
        // The feature is active only for a strictly positive weight; zero or negative leaves the
        // end nodes, bounds and candidates unset, so every other method checks active before using
        // them.
        this.penalty = state.getSettings().getWeights().getNodeToEdgeDistancePenalty();
        this.active = (this.penalty > 0);
        if (this.active) {
            // cache the end nodes of the routed edge and the related data
            final Node2 n = this.getState().getEdge();
            this.firstNode = n.getSource();
            this.secondNode = n.getTarget();
            this.nodeBounds = state.getRegion().getBounds();
            this.candidates = this.getContext().getEdgeList(n);
            // Computed once per routed edge; while it is true, addEdgePenalties hands over to the
            // base implementation.
            this.blocked = hasValidEntry(this.candidates);
        }
    }
    
    private static boolean hasValidEntry(final EdgeList edges) {
        // true if there is at least one entry whose type is not 255
        for (final Entry e : (Collection<Entry>) edges.getAllEntries(false)) {
            if (e != null && e.getType() != 255) {
                return true;
            }
        }
        return false;
    }
    
    protected double penaltyFor(final PathStep step) {
        double result = 0;
        // A step without a predecessor gets no penalty, since isNodeNearEdge below is given the
        // previous step.
        if (this.active && (step.getPrevious() != null)) {
            // check if there's a free child node of the current context
            if (hasFreeNode(step.getNodeContext()))
                result += penalty;
            // check if a node is located too close to the step's edge
            if (isNodeNearEdge(step.getPrevious(), step.getNodeContext(), step.getObstacle()))
                result += penalty;
        }
        return result;
    }
    
    private boolean hasFreeNode(final NodeContext context) {
        Item free = null;
        // find the first child that is neither excluded by the lookup nor one of the edge's end nodes
        for (final Item other : getChildren(context)) {
            if (!this.lookup.contains(other) && (other != this.firstNode) && (other != this.secondNode)) {
                free = other;
                break;
            }
        }
        // accept if that node is neither blocked by an entry nor overlapping the node bounds
        return ((free != null) && !this.isBlockedBy(free) && !intersectsBounds(free));
    }
    
    void addEdgePenalties(final PathStep step, final NodeContext context,
            final Obstacle[] obstacles, final Route[] routes, final double[] resultsA,
            final double[] resultsB) {
        double penaltyA = 0;
        // with valid entries the base implementation is used
        if (this.blocked) {
            super.addEdgePenalties(step, context, obstacles, routes, resultsA, resultsB);
            return;
        }
        if (this.active && isNodeNearEdge(step, context, null)) {
            penaltyA = this.penalty;
        }
        // With a zero penalty resultsA keeps its existing values, but the zero is still recorded
        // below.
        if (penaltyA > 0) {
            Arrays.fill(resultsA, penaltyA);
        }
        recordPenalties("punish minimal node to edge distance", penaltyA, false);
    }
    
    protected double penaltyForNode(final PathStep step, final NodeContext context,
            final Obstacle bounds, final Route edgePort, final double value) {
        double result = 0;
        if (this.active && isNodeNearEdge(step, context, bounds))
            result = penalty;
        recordPenalty("punish minimal node to edge distance", result, false);
        return result;
    }
    
    /**
     * The checks run in order and the first success decides; bounds may be null, which skips the
     * second check.
     */
    private boolean isNodeNearEdge(final PathStep step, final NodeContext context,
            final /* @Nullable */Obstacle bounds) {
        final NodeContext ongoing = step.getNodeContext();
        final List<Item> fromB = this.getParents(ongoing);
        final List<Item> fromA = this.getChildren(ongoing);
        final List<Item> toA = this.getChildren(context);
        // check if there's a free child of the given context that is not a child of the step's context
        final Item free = findFreeNode(fromA, toA, fromB);
        if ((free != null) && !intersectsBounds(free) && !isBlockedBy(free))
            return true;
        // an overlapping free node still counts if no candidate entry blocks the way
        if ((free != null) && intersectsBounds(free) && (bounds != null) && !hasBlockingEdges(ongoing, context, bounds))
            return true;
        // check a child of the step's context that the given context does not share
        final Item shared = findOverlapNode(fromA, toA, this.getParents(context));
        if (shared != null) {
            if (this.intersectsBounds(shared) || this.isBlockedBy(shared)) {
                if (this.isEnclosed(step))
                    return true;
            }
        }
        return false;
    }
    
    private boolean isEnclosed(final PathStep step) {
        boolean along1 = true;
        boolean along2 = true;
        // walk back along the path while one of the end nodes is still reached
        PathStep segment = step;
        // Each flag stays false once cleared by &=, so the walk ends as soon as both are false or
        // the path start is passed.
        for (final RoutingState state = this.getState(); along1 || along2; segment = segment.getPrevious()) {
            if (segment != null) {
                final NodeContext scene = segment.getNodeContext();
                along1 &= (state.isAtSource(scene) || this.getChildren(scene).contains(this.firstNode));
                along2 &= (state.isAtTarget(scene) || this.getChildren(scene).contains(this.secondNode));
            } else
                break;
        }
        // enclosed only if neither end node was reached along the whole walk
        return along1 == false && along2 == false;
    }
    
    private boolean intersectsBounds(final Item item) {
        return this.overlaps(this.nodeBounds, item);
    }
    
    private boolean hasBlockingEdges(final NodeContext from, final NodeContext to, final Obstacle bounds) {
        // An empty candidate list counts as blocking, as does any entry between the two contexts
        // within bounds.
        return (this.candidates.getAllEntries(false).size() == 0) || (this.candidates.getEntries(from, to, bounds, false).size() != 0);
    }
    
    private boolean isBlockedBy(final Item item) {
        // true if the item's bounds intersect the region of any used entry
        final List<Entry> entries = (List<Entry>) this.candidates.getUsedEntries(false);
        // Without used entries no item is blocked, and its layout bounds are never fetched.
        if (!entries.isEmpty()) {
            final Rect itemBounds = this.getContext().getLayout().getBounds(item);
            for (final Entry entry : entries) {
                if (itemBounds.intersects(this.candidates.getRegion(entry, false)))
                    return true;
            }
        }
        return false;
    }
    
    private boolean overlaps(final Rect bounds, final Item item) {
        final double minDistance = this.getContext().getConfiguration().getMinimalDistance();
        final Rect vicinity = this.getContext().getLayout().getBounds(item);
        final NodeBox insets = NodeBox.forNode(this.getContext().getLayout(), item);
        // grow the node bounds by the minimal distance and the insets and test
        // on overlap with the given area
        final Rect extendedNodeBounds = new Rect(vicinity.getX() - minDistance - insets.left,
                vicinity.getY() - minDistance - insets.top, vicinity.getWidth()
                        + 2 * minDistance + insets.left + insets.right, vicinity.getHeight()
                        + 2 * minDistance + insets.top + insets.bottom);
        return extendedNodeBounds.overlaps(bounds);
    }
    
    private Item findFreeNode(final List<Item> blocked, final List<Item> from, final List<Item> to) {
        for (final Item item : from) {
            if (!this.lookup.contains(item)) {
                if (blocked.contains(item))
                    continue;
                // A node that the third list lacks is returned at once; one it contains needs the
                // check below.
                if (!to.contains(item))
                    return item;
                // a shared node is accepted if the first node is shared as well and there are other candidates
                if (to.contains(this.firstNode) && from.size() > 1)
                    return item;
            }
        }
        return null;
    }
    
    private Item findOverlapNode(final List<Item> otherNodes, final List<Item> otherChildren,
            final List<Item> otherParents) {
        // return the first node that is contained in neither of the other lists
        for (final Item item : otherNodes) {
            // Items held by the lookup are skipped in all three searches.
            if (!this.lookup.contains(item)) {
                if (otherChildren.contains(item))
                    continue;
                if (otherParents.contains(item))
                    continue;
                return item;
            }
        }
        return null;
    }
    
    private List<Item> getChildren(final NodeContext context) {
        return (List<Item>) context.getData(NodeKeys.CHILDREN);
    }
    
    private List<Item> getParents(final NodeContext context) {
        return (List<Item>) context.getData(NodeKeys.PARENTS);
    }
}
