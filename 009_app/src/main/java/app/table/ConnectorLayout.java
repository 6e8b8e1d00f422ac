/*
 * Layout stage that runs the core layout and then moves edge end points onto the port bindings
 * stored under ConnectorEngine.BINDING_KEY. With fixed ports, layoutEndpoints places each enabled
 * end on its own binding. Otherwise spreadSegments groups all ends that share a binding and puts
 * them at one resolved point. Both methods reuse one PortConfigBuilder and one Binding for every
 * end. For each end they set the node's bounds, then the spec, then read the location, and they
 * depend on that order.
 */
package app.table;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Iterator2;
import app.graph.Node2;
import app.layout.EdgeLayout;
import app.layout.LayoutModel;
import app.layout.LayoutStageBase;
import app.layout.NodeLayout;
import app.layout.PortKeys;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

final class ConnectorLayout extends LayoutStageBase {
    private final ConnectorEngine engine;

    private ConnectorLayout(ConnectorEngine engine) {
        this.engine = engine;
    }

    public boolean canLayout(LayoutModel graph) {
        return this.canLayoutCore(graph);
    }

    public void doLayout(LayoutModel graph) {
        this.doLayoutCore(graph);
        // With fixed ports only the per-end placement runs; the grouping pass runs when ports
        // aren't fixed.
        if (this.engine.usesFixedPorts()) {
            this.layoutEndpoints(graph);
            if (!Graph.altFlow) {
                return;
            }
        }

        this.spreadSegments(graph);
    }

    // Moves each enabled edge end to the location given by its port binding.
    private void layoutEndpoints(LayoutModel graph) {
        boolean conditionMet = Graph.altFlow;
        // The binding map gives, per edge, the object from which source and target bindings are
        // derived. The source and target key maps decide per edge whether each end may be moved.
        DataMap key = graph.getDataMap(ConnectorEngine.BINDING_KEY);
        DataMap isBoundKey = graph.getDataMap(PortKeys.SOURCE_KEY);
        DataMap isAnchorKey = graph.getDataMap(PortKeys.TARGET_KEY);
        // Nothing happens without a binding map or without edges.
        if (key != null && graph.edgeCount() > 0) {
            // The binding graph is read from the first edge's entry without a null check, so that
            // edge must have one.
            NodeIndex bend = (NodeIndex)((Node2)key.get(graph.firstEdge())).getGraph();
            PortConfigBuilder config = new PortConfigBuilder(ConnectorEngine.defaultSettings());
            Binding result = config.binding(0);
            Iterator2 edgeIter = graph.edgeCursor();

            do {
                if (!edgeIter.valid()) {
                    return;
                }

                Node2 edge = edgeIter.edge();
                Node2 node2 = (Node2)key.get(edge);
                // Passing true asks for the source-side binding, which may be null when that end
                // has none.
                Binding src = Binding.of(bend, node2, true);
                if (src != null && ConnectorEngine.isEnabled(isBoundKey, edge)) {
                    NodeLayout nodeData = graph.nodeLayoutOf((Object)edge.source());
                    // The shared config takes the source node's box, so the binding's location
                    // resolves relative to that node.
                    config.setBounds(nodeData.x(), nodeData.y(), nodeData.width(), nodeData.height());
                    result.setSpec(src.spec());
                    Point p = Binding.locationOf(result);
                    EdgeLayout edgeRealizer = graph.edgeLayoutOf(edge);
                    // The source point is written only when the computed point differs from the
                    // current one.
                    if (!p.equals(edgeRealizer.sourcePoint())) {
                        edgeRealizer.setSourcePoint(p);
                    }
                }

                // The target end repeats the steps with false, the target node's box and the
                // target map.
                Binding dst = Binding.of(bend, node2, false);
                if (dst != null && ConnectorEngine.isEnabled(isAnchorKey, edge)) {
                    NodeLayout nodeData = graph.nodeLayoutOf((Object)edge.target());
                    config.setBounds(nodeData.x(), nodeData.y(), nodeData.width(), nodeData.height());
                    result.setSpec(dst.spec());
                    Point p = Binding.locationOf(result);
                    EdgeLayout edgeRealizer = graph.edgeLayoutOf(edge);
                    if (!p.equals(edgeRealizer.targetPoint())) {
                        edgeRealizer.setTargetPoint(p);
                    }
                }

                edgeIter.next();
            } while (!conditionMet);

        }
    }

    // Groups edge ends by their port binding and gives every end of a group the same location.
    private void spreadSegments(LayoutModel graph) {
        boolean conditionMet = Graph.altFlow;
        DataMap key = graph.getDataMap(ConnectorEngine.BINDING_KEY);
        if (key != null && graph.edgeCount() > 0) {
            NodeIndex bend = (NodeIndex)((Node2)key.get(graph.firstEdge())).getGraph();
            PortConfigBuilder config = new PortConfigBuilder(ConnectorEngine.defaultSettings());
            Binding result = config.binding(0);
            // Groups are keyed by Binding, so ends whose bindings are equal share one EdgeGroup
            // and one location.
            HashMap groups = new HashMap();
            Iterator2 edges = graph.edgeCursor();

            while (edges.valid()) {
                Node2 edge = edges.edge();
                Node2 srcNode = (Node2)key.get(edge);
                Binding src = Binding.of(bend, srcNode, true);
                if (conditionMet) {
                    return;
                }

                EdgeGroup m;
                NodeLayout nodeData;
                if (src != null) {
                    m = (EdgeGroup)groups.get(src);
                    if (m == null) {
                        m = new EdgeGroup();
                        groups.put(src, m);
                    }

                    // A group's location comes from its first edge. It is recomputed only if every
                    // edge so far is a self-loop and this edge isn't. For example, a loop added
                    // before a normal edge gives way to the normal edge's location, but a loop
                    // added after it leaves the location unchanged.
                    if (m.isEmpty() || m.allSelfLoops() && !edge.isSelfLoop()) {
                        nodeData = graph.nodeLayoutOf((Object)edge.source());
                        config.setBounds(nodeData.x(), nodeData.y(), nodeData.width(), nodeData.height());
                        // The spec's strategy resolves the binding against the node box and the
                        // edge's current source point before the location is read.
                        result.setSpec(src.spec().strategy().resolve(config, graph.sourcePointOf(edge)));
                        m.setLocation(Binding.locationOf(result));
                    }

                    // The edge joins the group after the location check, so the check sees only
                    // earlier edges.
                    m.addSourceEdge(edge);
                }

                Binding dst = Binding.of(bend, srcNode, false);
                if (dst != null) {
                    m = (EdgeGroup)groups.get(dst);
                    if (m == null) {
                        m = new EdgeGroup();
                        groups.put(dst, m);
                    }

                    if (m.isEmpty() || m.allSelfLoops() && !edge.isSelfLoop()) {
                        nodeData = graph.nodeLayoutOf((Object)edge.target());
                        config.setBounds(nodeData.x(), nodeData.y(), nodeData.width(), nodeData.height());
                        // Target ends resolve against the target node's box and the edge's current
                        // target point.
                        result.setSpec(dst.spec().strategy().resolve(config, graph.targetPointOf(edge)));
                        m.setLocation(Binding.locationOf(result));
                    }

                    m.addTargetEdge(edge);
                }

                edges.next();
                if (conditionMet) {
                    break;
                }
            }

            // After all edges are grouped, each group writes its one location: as the target point
            // of edges from primaryEdges and as the source point of edges from secondaryEdges.
            for (EdgeGroup m : (Collection<EdgeGroup>)groups.values()) {
                restart:
                while (true) {
                    Iterator groupEdges = m.primaryEdges();
                    while (true) {
                        if (groupEdges.hasNext()) {
                            graph.edgeLayoutOf((Node2)groupEdges.next()).setTargetPoint(m.location());
                            if (conditionMet) {
                                break;
                            }
                            continue;
                        }
                        groupEdges = m.secondaryEdges();
                        break;
                    }

                    while (groupEdges.hasNext()) {
                        graph.edgeLayoutOf((Node2)groupEdges.next()).setSourcePoint(m.location());
                        if (conditionMet) {
                            continue restart;
                        }
                    }
                    break;
                }
            }
        }

    }

    ConnectorLayout(ConnectorEngine engine, LayoutAccess access) {
        this(engine);
    }

}
