/*
 * Arranges the nodes of a layered graph row by row, then shifts them sideways to even out each
 * node's horizontal pull toward its neighbours. doLayout turns each face into a row array and
 * records each node's position in its row. It then runs three phases in order: placeRows lays the
 * rows out centred on the widest one, refine alternates downward and upward sweeps that group row
 * neighbours into segments and clamp their offsets, and iterate moves single nodes toward the mean
 * x of their neighbours. The phases share per-node arrays indexed by node.index() and sized by the
 * node count, plus the current rows and segment set.
 */
package app.layout.polyline;

import app.util.Announcer;
import app.base.Chain;
import app.base.Cursor;
import app.base.DoubleProperty;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.NodeSet;
import app.geom.Point;

public class PolylineLayout extends AbstractPolylineLayout {

    /**
     * Position of each node within its row, used to find its left and right row neighbours.
     */
    int[] rowIndex;

    /**
     * Mean horizontal offset from each node to its neighbours in the adjacent row, filled by
     * computeUpOffsets or computeDownOffsets.
     */
    double[] meanOffsets;

    /**
     * The segment each node currently belongs to; tryMerge repoints it when segments join.
     */
    Block[] segmentOf;

    /**
     * Last horizontal move of each node; its sign against the new move decides whether the node's
     * step shrinks or grows.
     */
    double[] lastDirections;

    int[] steps;

    GraphNode[][] rows;

    NodeSet segments;

    /**
     * Upper bound on the downward-plus-upward sweep pairs in refine.
     */
    int maxSweeps = 5;

    /**
     * Number of adjustSteps passes that iterate runs.
     */
    int maxRefinements = 10;

    int budget;

    int passCount;

    double rate;

    protected void doLayout(Chain[] faces, DoubleProperty weights) {
        Announcer
            .announce(this, "Polyline Drawer");
        rows = new GraphNode[faces.length][];
        // Node indices must be below nodeCount, because every per-node array is indexed by
        // node.index().
        rowIndex = new int[graph.nodeCount()];
        meanOffsets = new double[graph.nodeCount()];
        segmentOf = new Block[graph.nodeCount()];
        lastDirections = new double[graph.nodeCount()];
        steps = new int[graph.nodeCount()];
        // each face becomes a row; remember every node's position within its row
        for (int i = 0; i < faces.length; i++) {
            Chain face = faces[i];
            GraphNode[] row = rows[i] = new GraphNode[face.size()];
            int j = 0;
            Cursor c = face.cursor();
            while (c.valid()) {
                GraphNode node = (GraphNode)c.current();
                // rowIndex holds a node's column j, so row[rowIndex[...]] finds the node again.
                rowIndex[node.index()] = j;
                row[j] = node;
                c.next();
                j++;
                }
            }
        // The order is needed: refine and iterate read the x positions that placeRows sets.
        placeRows();
        refine();
        iterate();
    }

    void placeRows() {
        double y = 0;
        double totalWidth = 0;
        double[] rowWidth = new double[rows.length];
        double[] rowHeight = new double[rows.length];
        // The first pass measures each row: the sum of its node widths plus spacing between
        // neighbours, and its tallest node.
        for (int i = 0; i < rows.length; i++) {
            double x = 0;
            double maxHeight = 0;
            GraphNode[] row = rows[i];
            for (int j = 0; j < row.length; j++) {
                x += graph
                    .sizeOf(row[j])
                    .width();
                maxHeight = Math.max(maxHeight, graph
                                                .sizeOf(row[j])
                                                .height());
                }
            // Example: two nodes of widths 30 and 50 with spacing 20 give a row width of 100.
            x += (row.length - 1) * spacing;
            totalWidth = Math.max(totalWidth, x);
            rowWidth[i] = x;
            rowHeight[i] = maxHeight;
            }
        for (int i = 0; i < rows.length; i++) {
            // Rows are centred on the widest one; for example, a total width of 200 and a row
            // width of 100 start the row at x 50.
            double x = (totalWidth - rowWidth[i]) / 2;
            GraphNode[] row = rows[i];
            for (int j = 0; j < row.length; j++) {
                GraphNode n = row[j];
                double y1 = y + (rowHeight[i] - graph
                                                    .sizeOf(n)
                                                    .height()) / 2;
                graph.setLocation(n, new Point(x, y1));
                x += graph
                    .sizeOf(row[j])
                    .width() + spacing;
                }
            // Rows stack with a fixed gap of rowGap below each row's tallest node.
            y += rowHeight[i] + rowGap;
            }
    }

    void refine() {
        int k = 0;
        double lastCost = Double.MAX_VALUE;
        double currentCost = totalCost();
        if (currentCost >= lastCost) lastCost = currentCost + 1;
        // Sweeps stop after maxSweeps, or as soon as a sweep pair fails to lower the cost.
        while (k < maxSweeps && (currentCost < lastCost)) {
            lastCost = currentCost;
            mergeDownward();
            mergeUpward();
            currentCost = totalCost();
            k++;
            }
    }

    /**
     * Adds, over all nodes, the absolute value of the summed neighbour centre x minus the node's
     * own centre x; for example, predecessors at +10 and -4 with no successors add 6, and a total
     * of 0 means every node is balanced.
     */
    double totalCost() {
        double total = 0;
        for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
            GraphNode node = nodes.current();
            double center = graph
                .centerOf(node)
                .x();
            double balance = 0;
            for (NodeCursor pred = node.predecessors(); pred.valid(); pred.next())
                balance += graph
                    .centerOf(pred.current())
                    .x() - center;
            for (NodeCursor succ = node.successors(); succ.valid(); succ.next())
                balance += graph
                    .centerOf(succ.current())
                    .x() - center;
            total += Math.abs(balance);
            }
        return total;
    }

    void mergeDownward() {
        // Starts at row 1, because row 0 has no row above it to pull towards.
        for (int i = 1; i < rows.length; i++) {
            GraphNode[] row = rows[i];
            computeUpOffsets(row);
            createSegments(row);
            boolean merged;
            // Merging repeats until a full pass over the segments joins nothing, since one merge
            // can leave a new pair too close.
            do {
                merged = false;
                for (Cursor c = segments.cursor(); c.valid(); c.next())
                    if (tryMerge((Block)c.current(), row))
                        merged = true;
                } while (merged);
            adjustSegments(row);
            }
    }

    void mergeUpward() {
        // Mirrors mergeDownward, going from the second-to-last row upward and pulling toward
        // successors instead.
        for (int i = rows.length - 2; i >= 0; i--) {
            GraphNode[] row = rows[i];
            computeDownOffsets(row);
            createSegments(row);
            boolean merged;
            do {
                merged = false;
                for (Cursor c = segments.cursor(); c.valid(); c.next())
                    if (tryMerge((Block)c.current(), row))
                        merged = true;
                } while (merged);
            adjustSegments(row);
            }
    }

    // clamps each segment's offset so it does not come closer than the spacing to its row neighbour
    void adjustSegments(GraphNode[] row) {
        for (Cursor c = segments.cursor(); c.valid(); c.next()) {
            Block s = (Block)c.current();
            double offset = s.offset();
            if (offset < 0) {
                GraphNode first = (GraphNode)s.chain.first();
                if (rowIndex[first.index()] > 0) {
                    GraphNode left = row[rowIndex[first.index()] - 1];
                    Block b = segmentOf[left.index()];
                    // Example: with a gap of 30 to the left neighbour and spacing 20, an offset of
                    // -25 is raised to -10.
                    offset = Math.max(offset, -(gapBetween(left, first) - spacing));
                }
                }
            else {
                GraphNode last = (GraphNode)s.chain.last();
                if (rowIndex[last.index()] < row.length - 1) {
                    GraphNode right = row[rowIndex[last.index()] + 1];
                    Block b = segmentOf[right.index()];
                    // A zero or positive offset is capped the same way; for example, a gap of 35
                    // and spacing 20 limit it to 15.
                    offset = Math.min(offset, gapBetween(last, right) - spacing);
                    }
                }
            s.setOffset(offset);
            }
    }

    /**
     * Mean signed distance from a node's centre to its predecessors' centres; for example,
     * predecessors at +10 and -4 give 3. Nodes without predecessors get 0, which also avoids
     * dividing by zero.
     */
    void computeUpOffsets(GraphNode[] row) {
        for (int i = 0; i < row.length; i++) {
            GraphNode node = row[i];
            if (node.inDegree() == 0) {
                meanOffsets[node.index()] = 0;
                continue;
                }
            double center = graph
                .centerOf(node)
                .x();
            double total = 0;
            for (NodeCursor pred = node.predecessors(); pred.valid(); pred.next())
                total += graph
                    .centerOf(pred.current())
                    .x() - center;
            meanOffsets[node.index()] = total / node.inDegree();
            }
    }

    /**
     * Same as computeUpOffsets but over successors, for the upward sweep.
     */
    void computeDownOffsets(GraphNode[] row) {
        for (int i = 0; i < row.length; i++) {
            GraphNode node = row[i];
            if (node.outDegree() == 0) {
                meanOffsets[node.index()] = 0;
                continue;
                }
            double center = graph
                .centerOf(node)
                .x();
            double total = 0;
            for (NodeCursor succ = node.successors(); succ.valid(); succ.next())
                total += graph
                    .centerOf(succ.current())
                    .x() - center;
            meanOffsets[node.index()] = total / node.outDegree();
            }
    }

    void createSegments(GraphNode[] row) {
        // Each call starts over with one single-node segment per node in the row.
        segments = new NodeSet();
        for (int i = 0; i < row.length; i++) {
            GraphNode node = row[i];
            Block segment = new Block(this, node);
            segmentOf[node.index()] = segment;
            segments.add(segment);
            }
    }

    // joins the segment with the one to its right when they are too close and the left one does not move away
    boolean tryMerge(Block segment, GraphNode[] row) {
        boolean merged = false;
        GraphNode right = (GraphNode)segment.chain.last();
        // Only a segment whose last node has a right neighbour in the row can merge.
        if (rowIndex[right.index()] < row.length - 1) {
            GraphNode n = row[rowIndex[right.index()] + 1];
            Block rigth_block = segmentOf[n.index()];
            // The neighbours must be closer than spacing, and the left segment's offset must be at
            // least the right one's.
            if (gapBetween(right, n) < spacing && segment.offset() >= rigth_block.offset()) {
                merged = true;
                // Every node of the right segment is appended and repointed, and then the right
                // segment leaves the set.
                for (Cursor cnode = rigth_block.chain.cursor(); cnode.valid(); cnode.next()) {
                    GraphNode node = (GraphNode)cnode.current();
                    segment.chain.add(node);
                    segmentOf[node.index()] = segment;
                    }
                segments.remove(rigth_block);
                }
            }
        return merged;
    }

    /**
     * Free space between the right edge of left and the left edge of right; it is negative when
     * the nodes overlap.
     */
    double gapBetween(GraphNode left, GraphNode right) {
        double left_margin = graph
            .positionOf(left)
            .x() + graph
                    .sizeOf(left)
                    .width();
        double right_margin = graph
            .positionOf(right)
            .x();
        return right_margin - left_margin;
        }

    static final boolean DEBUG = false;

    private void log(String msg) {
        System.out.println(msg);
        }

    void iterate() {
        initParams();
        double currentCost = 0.0;
        double lastCost = Double.MAX_VALUE;
        currentCost = totalCost();
        if (currentCost >= lastCost) lastCost = currentCost + 1;
        int i = 0;
        // Runs exactly maxRefinements passes, whatever the cost does.
        while (i < maxRefinements) {
            adjustSteps();
            currentCost = totalCost();
            i++;
            }
    }

    void initParams() {
        passCount = 10;
        budget = 50;
        rate = 0.5;
        // Every node starts with step 50 and no previous direction.
        for (int i = graph.nodeCount() - 1; i >= 0; i--) {
            steps[i] = budget;
            lastDirections[i] = 0;
            }
    }

    // moves each node towards the mean position of its neighbours without crowding its row neighbours
    void adjustSteps() {
        for (int i = 0; i < rows.length; i++) {
            GraphNode[] row = rows[i];
            for (int j = 0; j < row.length; j++) {
                GraphNode node = row[j];
                // delta is the signed distance to the neighbours' mean centre; a positive value
                // means they lie to the right.
                double delta = neighbourMeanGap(node);
                double dir = delta;
                int oldstep = steps[node.index()];
                int sign = (dir < 0) ? -1 : (dir == 0) ? 0 : 1;
                if (sign < 0) {
                    if (rowIndex[node.index()] > 0) {
                        // Example: delta -25, a gap of 30 to the left neighbour and spacing 20
                        // give dir = max(-25, -10) = -10.
                        dir = Math.max(delta,
                                  -(gapBetween(row[rowIndex[node.index()] - 1],
                                               node) - spacing));
                        }
                    }
                else if (rowIndex[node.index()] < row.length - 1) {
                    // A zero or positive pull is capped by the gap to the right neighbour minus
                    // spacing.
                    dir = Math.min(delta,
                              gapBetween(node,
                                         row[rowIndex[node.index()] + 1]) - spacing);
                    }
                int step = 0;
                // The step shrinks by rate when there is no move or the direction reverses, and
                // grows otherwise; for example, 50 becomes 25 or 75, and the result is then
                // clamped to 0..100.
                if (dir == 0 || (dir * lastDirections[node.index()]) < 0) step = (int)(oldstep * (1 - rate));
                else step = (int)(oldstep * (1 + rate));
                if (step < 0) step = 0;
                if (step > 100) step = 100;
                // Integer division spreads the change over the node count; for example, +25 with
                // 10 nodes adds 2.
                budget += (step - oldstep) / graph.nodeCount();
                // The node moves at once, so later nodes in the same row measure their gaps
                // against its new position.
                graph.setLocation(node, graph
                    .positionOf(node)
                    .translate(dir, 0));
                lastDirections[node.index()] = dir;
                steps[node.index()] = step;
                }
            }
    }

    /**
     * Average signed distance from the node's centre to all its neighbours' centres, or 0 for a
     * node without neighbours.
     */
    double neighbourMeanGap(GraphNode node) {
        double total = 0, center = graph
            .centerOf(node)
            .x();
        if (node.degree() > 0) {
            for (NodeCursor cnode = node.neighbours(); cnode.valid(); cnode.next())
                total += graph
                    .centerOf(cnode.current())
                    .x() - center;
            return total / node.degree();
            }
        return total;
    }
}
