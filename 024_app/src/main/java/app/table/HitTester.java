/*
 * Finds the graph elements under a point: it builds a HitFinder over the elements from the view's
 * hit source, leaving out invisible ones unless a view client property says otherwise, then may
 * narrow a port hit to the node or edge handle beneath it. The search mode is a bit mask whose
 * bits 0x1, 0x10 and 0x40 steer that narrowing.
 */
package app.table;

import java.util.Iterator;

import app.graph.Node;
import app.util.FilteredIterator;

public class HitTester implements HitStrategy {

    private GraphView view;
    private static final long KEY = LookupEntry.create(8612878309234496962L, -8474333302032425509L, null).derive(131557496568271L);

    /**
     * Creates a new HitTester instance.
     */
    public HitTester(GraphView view) {
        this.view = view;
    }

    public HitFinder hitTest(double x, double y, int searchMode, boolean collectAll) {
        HitFinder result = createResult(getView(), getGraph(), x, y, searchMode, collectAll);
        // The first result stands unless all hits are collected, bit 0x10 is set, and the top port
        // exists and is not excluded.
        if (!collectAll || (searchMode & 0x10) == 0 || !result.hasPorts() || result.peekPort().isExcluded()) {
            return result;
        }
        // With bits 0x1 and 0x40 both set, as in mode 0x51, a visible handle containing the point,
        // looked up only for HandleLookup sources, wins over the port's node, and the node wins
        // only if its realizer contains the point.
        if ((searchMode & 1) != 0 && (searchMode & 0x40) != 0) {
            Port port = result.peekPort();
            DebugFlags node = port.getRealizer();
            if (node != null) {
                if (port.getSource() instanceof HandleLookup) {
                    ClassRefs handle = HandleLookup.findHandle(node, port.getIndex());
                    if (handle != null && handle.isVisible() && handle.contains(x, y)) {
                        return edgeHit(handle);
                    }
                    if (node.getNode() != null && node.contains(x, y)) {
                        return nodeHit(node.getNode());
                    }
                } else {
                    if (node.getNode() != null && node.contains(x, y)) {
                        return nodeHit(node.getNode());
                    }
                }
            }
        } else if ((searchMode & 1) != 0) {
            // Bit 0x1 without 0x40: the port's node replaces the result if its realizer contains
            // the point.
            Port port = result.peekPort();
            DebugFlags node = port.getRealizer();
            if (node != null && node.getNode() != null && node.contains(x, y)) {
                return nodeHit(node.getNode());
            }
        } else if ((searchMode & 0x40) != 0) {
            // Bit 0x40 without 0x1: only a visible handle containing the point replaces the
            // result.
            Port port = result.peekPort();
            DebugFlags realizer = port.getRealizer();
            if (realizer != null && (port.getSource() instanceof HandleLookup)) {
                ClassRefs handle = HandleLookup.findHandle(realizer, port.getIndex());
                if (handle != null && handle.isVisible() && handle.contains(x, y)) {
                    return edgeHit(handle);
                }
            }
        }
        return result;
    }

    protected HitFinder createResult(GraphView view, Graph graph, double x, double y, int searchMode, boolean collectAll) {
        Iterator iterator = hitIterator(view, graph, searchMode);
        return new HitFinder(graph, iterator, x, y, collectAll);
    }

    protected GraphView getView() {
        return this.view;
    }

    protected Graph getGraph() {
        return getView().getGraph();
    }

    /**
     * A SourceProvider gives its detail source when zoom is at or above the view's paint detail
     * threshold and its overview source below it, so zoom 0.5 with threshold 1.0 uses the overview
     * source; other providers fall back to a DefaultHitSource.
     */
    private static Iterator hitIterator(GraphView view, Graph graph, int searchMode) {
        final long key = KEY ^ 0x123bfa4ca4b1L;
        HitSource source;
        if (view.getHitSourceProvider() instanceof SourceProvider) {
            SourceProvider provider = (SourceProvider) view.getHitSourceProvider();
            source = view.getZoom() >= view.getPaintDetailThreshold() ? provider.getDetailSource() : provider.getOverviewSource();
            if (DebugFlags.DEBUG) {
                source = new DefaultHitSource();
            }
        } else {
            source = new DefaultHitSource();
        }

        // Filter the elements unless invisible elements are to be hit-tested
        if (!Boolean.TRUE.equals(view.getClientProperty("Graph2DView.hitTestInvisibleElements"))) {
            // Any client property value other than Boolean.TRUE, null included, keeps the filter
            // on.
            int flag = 1;
            return new FilteredIterator(source.elements(graph, searchMode), new ElementFilter(graph, flag, flag, flag, flag));
        }
        return source.elements(graph, searchMode);
    }

    /**
     * A fresh HitFinder holding only this node replaces the whole original result.
     */
    private static HitFinder nodeHit(Node node) {
        HitFinder hits = new HitFinder();
        hits.addNode(node);
        return hits;
    }

    private static HitFinder edgeHit(ClassRefs handle) {
        HitFinder hits = new HitFinder();
        hits.addHandle(handle);
        return hits;
    }
}
