/*
 * Places the nodes of a layered drawing, and holds the spacing settings and per-node padding
 * queries that concrete layouts use. placeFromIterators stacks rows from top to bottom, centring
 * each node vertically in its row and keeping its x. runLayout stores the graph, fills a per-node
 * offset table, calls the subclass's doLayout and then drops the table. The bound, extent and
 * padding methods read the stored graph and the pinned map, so runLayout must have stored a graph
 * and setPinned must have been called before they are used.
 */
package app.layout.polyline;

import app.layout.LayoutGraph;
import app.util.Maps;
import app.base.Chain;
import app.base.DoubleProperty;
import app.base.GraphNode;
import app.base.Link;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.geom.Point;

public abstract class AbstractPolylineLayout implements LayoutKeys {

    /**
     * Horizontal distance kept between neighbouring nodes in a row; it is also handed to the
     * seeder in initOffsets.
     */
    protected double spacing = 20;

    /**
     * Default vertical gap left below each row; placeFromIterators may enlarge it for a row.
     */
    protected double rowGap = 60;

    protected double minDistance = 5;

    protected double margin = 0;

    /**
     * Nodes with a non-null entry here get zero padding on every side.
     */
    protected NodeMap pinned;

    /**
     * Per-node horizontal offsets, present only between initOffsets and clearOffsets inside
     * runLayout.
     */
    protected NodeMap offsets;

    /**
     * Key for the label data provider read by placeFromIterators; null turns the label check off.
     */
    protected Object context;

    protected LayoutGraph graph;

    protected AbstractPolylineLayout() {
        super();
        }

    public void setMinimumEdgeDistance(double minDistance) {
        // Zero is accepted and only negative values are rejected, the same rule the other distance
        // setters keep.
        if (minDistance < 0) throw new IllegalArgumentException("Minimum distance should be non-negative: " + minDistance);
        this.minDistance = minDistance;
        }

    public void setMinimumHorizontalDistance(double margin) {
        if (margin < 0) throw new IllegalArgumentException("Minimum distance should be non-negative: " + margin);
        this.margin = margin;
        }

    public double getMinDistance() {
        return minDistance;
        }

    public double getMargin() {
        return margin;
        }

    public void setMinimumNodeDistance(double spacing) {
        if (spacing < 0) throw new IllegalArgumentException("Minimum distance should be non-negative: " + spacing);
        this.spacing = spacing;
        }

    public void setMinimumLayerDistance(double gap) {
        if (gap < 0) throw new IllegalArgumentException("Minimum distance should be non-negative: " + gap);
        this.rowGap = gap;
        }

    public void setPinned(NodeMap pinned) {
        this.pinned = pinned;
        }

    public double getSpacing() {
        return spacing;
        }

    public double getRowGap() {
        return rowGap;
        }

    public void setContext(Object labelList) {
        this.context = labelList;
        }

    /**
     * Each face becomes a node cursor in the same order, so face i becomes row i.
     */
    public void placeFromFaces(LayoutGraph graph, Chain[] faces) {
        NodeCursor[] rows = new NodeCursor[faces.length];
        for (int i = 0; i < faces.length; i++) rows[i] = faces[i].nodeCursor();
        placeFromIterators(graph, rows);
        }

    public void placeFromIterators(LayoutGraph graph, NodeCursor[] rows) {
        // Running top edge of the current row; each row adds its height plus its gap.
        double y = 0;
        double[] rowHeight = new double[rows.length];
        // Two passes per row: the first finds the tallest node, the second centres every node
        // vertically against that height.
        for (int i = 0; i < rows.length; i++) {
            double height = 0;
            NodeCursor row = rows[i];
            row.reset();
            while (row.valid()) {
                height = Math.max(height, graph.heightOf(row.current()));
                row.next();
                }
            rowHeight[i] = height;
            row.reset();
            double rgap = this.getRowGap();
            while (row.valid()) {
                // Example: a row height of 40 and a node height of 20 give dy 10, so the node's
                // top sits 10 below the row top.
                double dy = (rowHeight[i] - graph.heightOf(row.current())) / 2;
                graph.setLocation(row.current(), new Point(graph.leftOf(row.current()), y + dy));
                row.next();
                }
            // the gap below a row grows to fit the largest label value of its nodes
            if (context != null) inner: {
                DoubleProperty labels = graph.getDataProvider(context);
                // A missing provider leaves the plain row gap in place.
                if (labels == null) break inner;
                row.reset();
                while (row.valid()) {
                    for (Link l = row.current().labels(); l.valid(); l.next())
                        rgap = Math.max(rgap, labels.getDouble(l.target()));
                    row.next();
                    }
                }
            // Example: rowGap 60, a row height of 40 and a largest label value of 80 move the next
            // row's top down by 120.
            y += rowHeight[i] + rgap;
            row.reset();
            }
    }

    /**
     * The order matters: graph must be stored before initOffsets reads it, and the offsets are
     * cleared afterwards, so offsetOf works only inside doLayout.
     */
    public void runLayout(LayoutGraph graph, Chain[] faces, DoubleProperty labels) {
        this.graph = graph;
        initOffsets(faces);
        doLayout(faces, labels);
        clearOffsets();
        }

    protected abstract void doLayout(Chain[] faces, DoubleProperty labels);

    /**
     * Left edge including the left padding; for a pinned node this is the plain left edge, because
     * its padding is 0.
     */
    public double leftBound(GraphNode node) {
        return graph
            .leftOf(node) - leftPadding(node);
        }

    public double rightBound(GraphNode node) {
        return graph
            .leftOf(node) + graph
                            .widthOf(node) + rightPadding(node);
        }

    public double topBound(GraphNode node) {
        return graph
            .topOf(node) - topPadding(node);
        }

    public double bottomBound(GraphNode node) {
        return graph
            .topOf(node) + graph
                           .heightOf(node) + bottomPadding(node);
        }

    /**
     * Full width with both side paddings; outerHeight does the same vertically.
     */
    public double outerWidth(GraphNode node) {
        return graph.widthOf(node) + leftPadding(node) + rightPadding(node);
        }

    public double outerHeight(GraphNode node) {
        return graph.heightOf(node) + topPadding(node) + bottomPadding(node);
        }

    public double leftPadding(GraphNode node) {
        // A pinned node ignores padding entirely; pinned must already be set, since calling get on
        // a null map throws.
        if (pinned.get(node) != null) return 0;
        DoubleProperty pads = graph.getDataProvider(LayoutKeys.LEFT_PADDING);
        // Without a LEFT_PADDING provider the padding is 0.
        return (pads != null) ? pads.getDouble(node) : 0;
        }

    public double rightPadding(GraphNode node) {
        if (pinned.get(node) != null) return 0;
        DoubleProperty pads = graph.getDataProvider(LayoutKeys.RIGHT_PADDING);
        return (pads != null) ? pads.getDouble(node) : 0;
        }

    public double topPadding(GraphNode node) {
        if (pinned.get(node) != null) return 0;
        DoubleProperty pads = graph.getDataProvider(LayoutKeys.TOP_PADDING);
        return (pads != null) ? pads.getDouble(node) : 0;
        }

    public double bottomPadding(GraphNode node) {
        if (pinned.get(node) != null) return 0;
        DoubleProperty pads = graph.getDataProvider(LayoutKeys.BOTTOM_PADDING);
        return (pads != null) ? pads.getDouble(node) : 0;
        }

    /**
     * Distance from the centre to the padded left edge; for example, width 40 and padding 5 give
     * 25.
     */
    public double leftHalfExtent(GraphNode n) {
        return graph
            .widthOf(n) / 2 + leftPadding(n);
        }

    public double rightHalfExtent(GraphNode n) {
        return graph
            .widthOf(n) / 2 + rightPadding(n);
        }

    public double topHalfExtent(GraphNode n) {
        return graph
            .heightOf(n) / 2 + topPadding(n);
        }

    public double bottomHalfExtent(GraphNode n) {
        return graph
            .heightOf(n) / 2 + bottomPadding(n);
        }

    protected void initOffsets(Chain[] faces) {
        DoubleProperty rpads = graph.getDataProvider(LayoutKeys.RIGHT_PADDING);
        DoubleProperty lpads = graph.getDataProvider(LayoutKeys.LEFT_PADDING);
        // Sized by nodeSlots so that every node index has a slot, each starting at 0.
        offsets = Maps.forArray(new double[graph.nodeSlots()]);
        DoubleProperty location = graph.getDataProvider(LayoutKeys.INITIAL_OFFSET);
        // Without an INITIAL_OFFSET provider a CoordinateSeeder fills the offsets from the faces,
        // the spacing settings and the pinned map; otherwise the offsets are copied node by node.
        if (location == null) {
            CoordinateSeeder mapper = new CoordinateSeeder();
            mapper.setMinDistance(getMinDistance());
            mapper.setSpacing(getSpacing());
            mapper.seed(graph, faces, pinned, offsets);
            }
        else {
            for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
                GraphNode node = nodes.current();
                offsets.set(node, location.getDouble(node));
                }
            }

        // add the paddings between consecutive nodes of each face
        for (int i = 0; i < faces.length; i++) {
            NodeCursor row = faces[i].nodeCursor();
            if (row.valid()) {
                GraphNode left = row.current();
                row.next();
                while (row.valid()) {
                    GraphNode right = row.current();
                    // Each node except the last in a face grows by its own right padding plus the
                    // next node's left padding; for example, offset 10, right padding 3 and
                    // neighbour left padding 2 give 15.
                    double offset = offsets.getDouble(left);
                    if (rpads != null) offset += rpads.getDouble(left);
                    if (lpads != null) offset += lpads.getDouble(right);

                    offsets.set(left, offset);
                    left = right;
                    row.next();
                    }
                }
            }
        }

    /**
     * Valid only during doLayout; after clearOffsets the table is null.
     */
    protected double offsetOf(GraphNode node) {
        return offsets.getDouble(node);
        }

    protected void clearOffsets() {
        offsets = null;
        }
}
