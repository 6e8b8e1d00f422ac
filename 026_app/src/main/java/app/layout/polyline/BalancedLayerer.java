/*
 * Assigns x coordinates to nodes that are already split into rows, then shifts nodes right toward
 * their neighbours. doLayout merges each vertical run of dummy nodes (one top and one bottom port)
 * into a single unit. It builds an auxiliary graph whose edges record left-to-right order in every
 * row, and places the units in the order GraphSolver returns, with every node of a unit sharing
 * one center x. balanceLayout then runs three rounds of median sweeps over the rows, first in
 * ascending and then in descending row order. The layerID values must be row indices from 0 to
 * components.length - 1.
 */
package app.layout.polyline;

import app.algo.GraphSolver;
import app.geom.Point;
import app.base.Chain;
import app.base.DoubleProperty;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.layout.LayoutGraph;
import app.table.CodeTable;
import app.util.Announcer;

/**
 * Places the nodes row by row: chains of dummy nodes are merged and placed together,
 * afterwards the nodes are moved towards the median of their neighbours.
 */
public class BalancedLayerer extends AbstractPolylineLayout {
	
    protected void doLayout(Chain[] components, DoubleProperty layerID) {
        placeFromFaces(this.graph, components);
        LayoutGraph g2 = new LayoutGraph();
        NodeMap chainMap = g2.createNodeMap();
        // chainMap ties each g2 node to the Chain of original nodes it stands for; rootSequence
        // gives the order in which those units are placed.
        mergeChains(graph, components, g2, chainMap);
        Chain rootSequence = GraphSolver.solveDirectedGraph(g2);
        // Holds, per row, the next free x: a node may not put its left edge left of this value,
        // and the value grows after each placed node.
        double[] centerX = new double[components.length];
        NodeCursor rc = rootSequence.nodes();
        
        // place the merged chains in the order given by the solver
        while (rc.valid()) {
            Chain row = (Chain) chainMap.get(rc.current());
            
            // Example: a unit with nodes in rows 0 and 1, widths 10 and 0, and centerX = [0, 30]
            // gives layerWidth = max(0 + 5, 30 + 0) = 30. Both centers go to 30, then centerX
            // becomes [35 + spacing, 30 + spacing].
            double layerWidth = 0.0; 
            NodeCursor ch = row.nodes();

            while (ch.valid()) {
                GraphNode n = ch.current();

                double width = this.graph.widthOf(n);
                int rank = layerID.getInt(n);
                double leftXpos = centerX[rank];
                // The shared center must be at least centerX[rank] + width / 2 for every node of
                // the unit, so the maximum satisfies all its rows at once.
                layerWidth = Math.max(layerWidth, leftXpos + width / 2.0);
                ch.next();
            }

            ch = row.nodes();

            while (ch.valid()) {
                GraphNode n = ch.current();
                // Only x changes; y stays as set before.
                this.graph.setCenter(n, layerWidth, this.graph.centerOf(n).getY());
                int rank = layerID.getInt(n);
                centerX[rank] = layerWidth + this.graph.widthOf(n) / 2.0 + this.spacing;
                ch.next();
            }
            rc.next();
        }

        balanceLayout(components);
    }
    
    /**
     * Fills g with one node per non-dummy node and one per maximal run of dummies, records in
     * chainMap which original nodes each stands for, and then links neighbouring units within each
     * row.
     */
    void mergeChains(LayoutGraph orig, Chain[] components, LayoutGraph g, NodeMap chainMap) {
        NodeMap dummyCopy = orig.createNodeMap();
        int nodeCount = orig.nodeCount();
        NodeCursor nc = orig.nodes();

        for (; nc.valid(); nc.next()) {
            GraphNode n = nc.current();

            if (!isDummyNode(n)) {
                GraphNode a = g.createNode();
                Chain single = new Chain();
                single.add(n);
                chainMap.set(a, single);
                dummyCopy.set(n, a);
                continue;
            }
            // A dummy already reached while walking an earlier run belongs to that run.
            if (dummyCopy.get(n) != null) {
                continue;
            }
            Chain row = new Chain();
            row.add(n);
            GraphNode a = g.createNode();
            dummyCopy.set(n, a);
            // Walks away from n while nodes stay dummies, prepending the bottom side and appending
            // the top side, so the chain keeps path order with n inside it.
            GraphNode m = n.getBottomPort().getOppositeNode();
            while (isDummyNode(m)) {
                dummyCopy.set(m, a);
                row.prepend(m);
                m = m.getBottomPort().getOppositeNode();
            }
            m = n.getTopPort().getNode();
            while (isDummyNode(m)) {
                dummyCopy.set(m, a);
                row.append(m);
                m = m.getTopPort().getNode();
            }

            chainMap.set(a, row);
            continue;
        }

        // positions start at 1; 0 means not yet placed
        int[] xcrds = new int[nodeCount];

        // Positions from earlier rows are checked first. Example: units A and B get positions 1
        // and 2 in one row and appear as B, A in the next. A's ax of 1 is below xcrd 2, so linking
        // them would form a cycle in g, and A is split instead.
        for (int i = 0; i < components.length; i++) {
            Chain row = components[i];
            int xcrd = 0;

            NodeCursor ec = row.nodes();
            ec.toFirst();
            for (; ec.valid(); ec.next()) {
                GraphNode n = ec.current();
                GraphNode a = (GraphNode) dummyCopy.get(n);
                int ax = xcrds[a.index()];

                if (ax != 0) {
                    if (ax < xcrd) {
                        // the chain would cross this row's order: split it here
                        GraphNode b = g.createNode();
                        Chain row2 = (Chain) chainMap.get(a);
                        Chain row3 = new Chain();
                        chainMap.set(b, row3);

                        // Nodes from n upward form the tail of the run's chain, so one removeLast
                        // per moved node detaches exactly them.
                        for (GraphNode m = n; isDummyNode(m); m = m.getTopPort().getNode()) {
                            dummyCopy.set(m, b);
                            row3.append(m);
                            row2.removeLast();
                        }
                    } else {
                        xcrd = ax;
                    }
                }
            }

            // The second pass numbers the row's units 1, 2, ... and links each to the next; it
            // needs a non-empty row and overwrites positions set by earlier rows.
            ec.toFirst();
            GraphNode base = (GraphNode) dummyCopy.get(ec.current());
            int pos = 1;
            xcrds[base.index()] = pos++;
            ec.next();
            while (ec.valid()) {
                GraphNode a = (GraphNode) dummyCopy.get(ec.current());
                Object ed = base.edgeTo(a);
                // The check keeps a pair that is adjacent in several rows down to a single edge.
                if (ed == null) {
                    g.createEdge(base, a);
                }
                xcrds[a.index()] = pos++;
                base = a;
                ec.next();
            }
        }
        orig.disposeNodeMap(dummyCopy);        
    }

    /**
     * A node counts as a dummy when it has exactly one bottom port and exactly one top port.
     */
    private boolean isDummyNode(GraphNode n) {
        return (n.getBottomDegree() == 1) && (n.getTopDegree() == 1);
    }

    void balanceLayout(Chain[] components) {
        Announcer.announce(this, "balanceLayout");
        TopPortComparator comp = new TopPortComparator(this);
        BottomPortComparator comp2 = new BottomPortComparator(this);
        NodeCursor nc = graph.nodes();
        while (nc.valid()) {
            GraphNode n = nc.current(); 
            n.setTopComparator(comp);
            n.setBottomComparator(comp2);
            nc.next();
        }
        
        // Each round sweeps rows 0 to length-2 against top neighbours, then rows length-1 down to
        // 1 against bottom neighbours.
        for (int iterations = 0; iterations < 3; iterations++) {
            Chain row = null;
            
            double upperLimitX = 0.0; 
            NodeCursor nc2 = null;
            for (int i = 0; i < components.length-1; i++) {
                upperLimitX = Double.MAX_VALUE;
                row = components[i];
                nc = row.nodes();
                Announcer.announce(this, "ROW : "+i);
                nc2 = nc;
                // nc2 is the same cursor as nc, so toLast makes the loop visit the row from last
                // to first. upperLimitX keeps each node at least the spacing left of the node
                // visited just before it.
                for (nc2.toLast(); nc.valid(); nc.prev()) {
                    GraphNode n = nc.current();
                    Announcer.announce(this, "balancing node "+n+" old centerX = "+graph.centerOf(n).getX());
                    if (!isDummyNode(n)) {
                        // The median neighbour's center minus half the width gives the wanted left
                        // edge; newCenterX actually holds a left x.
                        double medianX = medianCenterX(n, n.getTopNeighbors()) - this.graph.widthOf(n) / 2.0;
                        Announcer.announce(this, "medianX = "+medianX+"  upperLimitX = "+upperLimitX);
                        
                        // Example: median center 100 and width 20 give 90. A right neighbour at
                        // left 105 with spacing 10 makes the limit 95, so min(90, 75) = 75. From a
                        // current left of 60 the node moves right to 75 and never moves left.
                        double newCenterX = Math.min(medianX, upperLimitX - this.graph.widthOf(n));
                        newCenterX = Math.max(this.graph.leftOf(n), newCenterX);
                        Announcer.announce(this, "node "+n+" previous posX = "+this.graph.leftOf(n)+" freshX = "+newCenterX);
                        this.graph.setLocation(n, new Point(newCenterX, this.graph.topOf(n)));
                    }
                    // Dummies keep their place but still bound the node to their left.
                    upperLimitX = this.graph.leftOf(n) - getSpacing();
                }
            }
            
            for (int i = components.length-1; i > 0; i--) {
                upperLimitX = Double.MAX_VALUE;
                row = components[i];
                nc = row.nodes(); 
                nc2 = nc;
                for (nc2.toLast(); nc.valid(); nc.prev()) {
                    GraphNode n = nc.current();
                    if (!isDummyNode(n)) {
                        // Applies the same clamp as the first sweep, using bottom neighbours.
                        double medianX = medianCenterX(n, n.getBottomNeighbors()) - this.graph.widthOf(n) / 2.0;
                        medianX = Math.max(this.graph.leftOf(n), Math.min(medianX, upperLimitX - this.graph.widthOf(n)));
                        this.graph.setLocation(n, new Point(medianX, this.graph.topOf(n)));
                    }
                    upperLimitX = this.graph.leftOf(n) - getSpacing();
                }
            }
        }
    }

    private int compareNodeX(GraphNode n1, GraphNode n2) {
        return compareDoubles(this.graph.leftOf(n1), this.graph.leftOf(n2));
    }

    /**
     * NaN compares equal to any value here.
     */
    private static int compareDoubles(double d1, double d2) {
        if (d1 > d2) {
            return 1;
        }
        if (d1 < d2) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns n's own center when it has no neighbours. Otherwise it steps (size - 1) / 2 times
     * from the cursor's start, taking the lower middle for even counts: 4 neighbours give index 1
     * and 5 give index 2.
     */
    double medianCenterX(GraphNode n, NodeCursor ec) {
        if (!ec.valid()) { 
            return this.graph.centerOf(n).getX(); 
        }
        int count = (ec.size() - 1) / 2;
        while (count > 0) {
            ec.next();
            count--;
        }
        return this.graph.centerOf(ec.current()).getX();
    }

    /**
     * Gives static access to the private comparison, with the layerer passed in explicitly.
     */
    static int compareNodes(BalancedLayerer u, GraphNode n,  GraphNode n2) {
        return u.compareNodeX(n, n2);
    }

    private static final long seed = CodeTable.combine(5191213398112675896L, -2538493980462304046L, null).advance(89047285404785L);

}
