package app.layout.placer;

import app.graph.DataMap;
import app.graph.Node;
import app.graphio.GmlOutput;
import app.graphio.GraphFormat;
import app.layout.GraphLayout;
import app.table.Graph;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A short example of the graph-drawing layer: builds a small tree, places its subtrees with a node
 * placer, runs the placer's layouter over the tree and writes the placed graph with a graph format
 * (GML), to the file named by the first argument or to "tree.gml".
 */
public class PlacerDemo {

    public static void main(final String[] args) throws Exception {
        final File file = new File(args.length > 0 ? args[0] : "tree.gml");
        write(file);
        System.out.println("Wrote " + file.getAbsolutePath());
    }

    /** Builds, places and writes the tree; returns the graph as written. */
    public static Graph write(final File file) throws Exception {
        // a root with two children, the first of which has a child of its own
        final GraphLayout layout = new GraphLayout();
        final Node root = node(layout, 40, 20);
        final Node left = node(layout, 30, 10);
        final Node right = node(layout, 20, 20);
        final Node leaf = node(layout, 10, 10);
        final Node[][] edges = {{root, left}, {root, right}, {left, leaf}};
        for (final Node[] edge : edges) {
            layout.createEdge(edge[0], edge[1]);
        }

        // the placer places every subtree below its parent; its layouter hands each node below the
        // root to the placer
        final SimpleNodePlacer placer = new SimpleNodePlacer();
        placer.setDistance(20);
        placer.placeSubtree(layout, root);
        final EdgeRouting layouter = placer.createLayouter(null, layout, root);
        final DataMap placers = new DataMap();
        layouter.visit(placers, null, null);
        layouter.finish();

        // the placed nodes and their edges, as the formats write them
        final Graph graph = new Graph();
        final Map<Node, app.base.Node> written = new LinkedHashMap<Node, app.base.Node>();
        for (final Node n : new Node[] {root, left, right, leaf}) {
            final PlacementBox box = placer.boxOf(n);
            final NodeShape shape = box.getSubtree();
            final double x = box.getConnectorX() - shape.getWidth() / 2;
            final double y = box.getOriginY() - shape.getHeight();
            final app.base.Node out = graph.createNode();
            graph.getNodeRealizer(out).setFrame(x, y, shape.getWidth(), shape.getHeight());
            System.out.println("node " + written.size() + " at (" + x + ", " + y + ")");
            written.put(n, out);
        }
        for (final Node[] edge : edges) {
            graph.link(written.get(edge[0]), written.get(edge[1]));
        }
        graph.setBounds(placer.boxOf(root).getBounds());

        final GraphFormat format = new GmlOutput();
        format.setUrl(file.toURI().toURL());
        format.start(graph);
        return graph;
    }

    private static Node node(final GraphLayout layout, final double width, final double height) {
        final Node n = layout.createNode();
        layout.setNodeShape(n, new NodeShape(n, 0, 0, width, height));
        return n;
    }
}
