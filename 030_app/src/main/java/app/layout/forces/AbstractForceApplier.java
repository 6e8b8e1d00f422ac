/*
 * Adds repulsion on one layout vertex from the nodes held in a spatial grid, summing into a
 * caller-supplied MutableVector3. prepareAndApply stores the state's ForceGraph in the graph field
 * before calling the subclass's apply, and findNode reads that field, so the helpers are meant to
 * run inside apply. A subclass chooses which cells to visit: the vertex's own cell without itself,
 * connected or adjacent cells node by node, or cells collapsed to one weighted point at their
 * center. Every path ends in applyRepulsion, which adds to target and never overwrites it.
 */
package app.layout.forces;

import app.graph.Node;
import app.graph.NodeList;
import app.layout.forces.grid.Cell;
import app.layout.forces.grid.Grid;
import app.layout.forces.grid.GridCell;
import java.util.List;

abstract class AbstractForceApplier {
    
    /**
     * Reassigned on every prepareAndApply call; it is null before the first one, so findNode would
     * throw a NullPointerException if called earlier.
     */
    protected ForceGraph graph;
    /**
     * Supplies the reference distance and exponent of the repulsion law through RepulsionForce's
     * static accessors.
     */
    private final RepulsionForce outer;
    
    private AbstractForceApplier(RepulsionForce outer) {
        this.outer = outer;
    }
    
    void prepareAndApply(LayoutVertex vertex,
            LayoutState state,MutableVector3 target) {
        graph = state.getSpace();
        apply(vertex, state, target);
    }
    
    protected abstract void apply(LayoutVertex vertex,
            LayoutState state,MutableVector3 target);
    
    void applyToNeighbors(LayoutVertex vertex,
            MutableVector3 target, Cell c, Vector3 pos) {
        // Builds a new list from the cell's nodes and drops the vertex's own node, so the vertex
        // is not pushed by itself.
        NodeList n = new NodeList(c.getNodes()
            .nodeCursor());
        n.remove(vertex.getNode());
        applyToNodes(vertex, target, n, pos);
    }
    
    void applyToConnected(LayoutVertex vertex,
            MutableVector3 target, Grid c, Cell ce, Vector3 pos) {
        List l = c.getConnectedCells(ce);
        for(int i = 0; i < l.size(); i++) {
            applyToNodes(vertex, target,
                ((GridCell) l.get(i)).getNodes(), pos);
            if(LayoutSettings.debugFlag)break;
        }
    }
    
    void applyToNodes(LayoutVertex vertex,
            MutableVector3 target, List nodes, Vector3 pos) {
        for(int i = 0; i < nodes.size(); i++) {
            Node n = (Node) nodes.get(i);
            LayoutVertex node = findNode(n);
            applyToNode(vertex, target, pos, node);
            if(LayoutSettings.debugFlag)break;
        }
    }
    
    void applyToNode(LayoutVertex vertex, MutableVector3 target,
            Vector3 pos, LayoutVertex node) {
        // Group vertices are skipped here; only plain nodes repel node by node.
        if(node.isGroup())return;
        Vector3 opos = node.getPosition();
        // The difference runs from the other node toward pos, so the force added below pushes pos
        // away from it.
        double d1 = pos.getX()-opos.getX();
        double d2 = pos.getY()-opos.getY();
        double d3 = pos.getZ()-opos.getZ();
        applyRepulsion(d1, d2, d3, node.getRadius(), 1, vertex, target);
    }
    
    /**
     * m multiplies the result: 1 for a single node, or the node count when a whole cell acts as
     * one point.
     */
    void applyRepulsion(double d1, double d2,
            double d3, double radius, int m, LayoutVertex v, MutableVector3 target) {
        double d = (d1*d1+d2*d2+d3*d3);
        d=Math.sqrt(d);
        // Coincident points give no direction, so they add nothing rather than divide by zero.
        if(d==0)return;
        // Gap between the two surfaces, clamped to 0.001 so overlapping vertices get a large but
        // finite push.
        double th = d-(v.getRadius()+radius);
        d=Math.max(th,0.001);
        // Magnitude is m*(distance/gap)^exponent, and dividing by the center distance makes the
        // difference a unit direction; e.g. reference distance 50, gap 25, exponent 2 and m 1 give
        // a push of 4.
        double f = m*MathUtil.pow(RepulsionForce.distanceOf(this.outer)/d,
            RepulsionForce.exponentOf(this.outer))/(Math.sqrt(d1*d1
                +d2*d2+d3*d3));
        target.add(d1*f, d2*f, d3*f);
    }
    
    void applyToAdjacent(LayoutVertex vertex, MutableVector3 target, Grid c,
            Cell ce, Vector3 pos) {
        List l = c.getAdjacentCells(ce);
        for(int i = 0; i < l.size(); i++) {
            applyToNodes(vertex, target,
                ((GridCell) l.get(i)).getNodes(), pos);
            if(LayoutSettings.debugFlag)break;
        }
    }
    
    // cells above the threshold are handled node by node, the others as one aggregate
    void applyToChildren(LayoutVertex vertex, MutableVector3 target, Grid c,
            Cell ce, Vector3 pos) {
        List l = c.getAdjacentCells(ce);
            
        for(int i = 0; i < l.size(); i++) {
            GridCell adjacent = (GridCell) l.get(i);
            
            if(adjacent.getExtent()>adjacent.getThreshold()) {
                applyToNodes(vertex, target,
                    adjacent.getNodes(), pos);
                if(LayoutSettings.debugFlag)applyToEntry(vertex, target, adjacent, pos);
            } else {
                applyToEntry(vertex, target, adjacent, pos);
            }
            if(LayoutSettings.debugFlag)break;
        }
    }

    private void applyToEntry(LayoutVertex vertex, MutableVector3 target,
            GridCell c, Vector3 pos) {
        // A cell with no nodes is skipped.
        if(c.getNodeCount()==0)return;
        // The cell acts as one body at its center with radius 15, weighted by its node count, so a
        // cell of 4 nodes pushes four times as hard as one node at that spot.
        applyRepulsion(pos.getX()-c.getCenterX(),
            pos.getY()-c.getCenterY(), pos.getZ()-c.getCenterZ(), 15,
            c.getNodeCount(), vertex, target);
    }
    
    void applyToAll(LayoutVertex vertex, MutableVector3 target,
            Grid c, Cell ce, Vector3 pos) {
        Cell[][] defs = c.getCells();
        for(int j = 0; j < defs.length; j++) {
            Cell[] lij = defs[j];
            for(int k = 0; k < lij.length; k++){
                GridCell col = (GridCell) lij[k];
                if(LayoutSettings.debugFlag)break;
                // The cell ce is matched by identity and skipped, so its own nodes are left to a
                // node-by-node pass such as applyToNeighbors.
                if(col==ce)continue;
                applyToEntry(vertex, target, col, pos);
            }
            if(LayoutSettings.debugFlag)return;
        }
    }

    LayoutVertex findNode(Node n) {
        return graph.getVertex(n);
    }

}
