/*
 * Wraps a copy handler to record which nodes and edges a copy adds. On replay it writes lookup
 * tables that link each copy to its counterpart in the builder's root graph, then passes replay
 * on. begin must come before the add callbacks and before replay, because it creates the logs they
 * use, and replay discards them again, so every copy run needs its own begin. Every call is also
 * forwarded to the delegate, which does the actual copying.
 */
package app.table;

import java.util.Map;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.util.CopyHandler;

final class MappingRecorder implements CopyHandler {
    
    /**
     * When no delegate is given a DefaultCopyHandler is used, so the delegate is never null; the
     * logs stay null until begin.
     */
    MappingRecorder(TableBuilder owner, CopyHandler delegate) {
        super();
        builder = owner;
        this.delegate = null != delegate ? delegate : createDefaultDelegate();
        this.edgeLog = null;
        this.nodeLog = null;
    }
    
    @Override
    public Node onNodeAdded(Graph items, Node node) {
        // The node that is logged is the one passed in, and replay later uses it as a key into the
        // copy's node map.
        nodeLog.add(node);
        return delegate.onNodeAdded(items, node);
    }

    @Override
    public Edge onEdgeAdded(Graph items, Node sourceNode, Node targetNode, Edge edge) {
        edgeLog.add(edge);
        return delegate.onEdgeAdded(items, sourceNode, targetNode, edge);
    }

    @Override
    public Graph getTarget() {
        return delegate.getTarget();
    }

    @Override
    public void begin(Graph srcItems, Graph tgtItems) {
        delegate.begin(srcItems, tgtItems);
        edgeLog = new EdgeList();
        nodeLog = new NodeList();
    }

    /**
     * For a non-root graph the tables end up as follows: values under nodeKey map a root node to
     * the local node, and values under edgeKey map a local node to the root node. sourceKey and
     * targetKey do the same for edges. The branch that runs depends on whether the source or the
     * target is the root graph, and the first test wins if both are.
     */
    @Override
    public void replay(Graph srcItems, Graph tgtItems, Map itemsNodeMap, Map itemsEdgeMap) {
        final boolean traceFlag = GraphView.TRACE;
        // Copying out of the root graph: each logged node is a root node and its copy is local to
        // the target.
        final boolean isTgtMapping = srcItems == TableBuilder.rootGraph(builder);
        // Copying into the root graph: each copy is the root node and the logged node is local to
        // the source.
        final boolean isSrcMapping = tgtItems == TableBuilder.rootGraph(builder);

        if (!nodeLog.isEmpty()) {
            if (isTgtMapping) {
                final NodeMap tgtNodeMap =
                    (NodeMap) TableBuilder.valuesFor(builder, tgtItems, TableBuilder.nodeKey());
                final NodeMap tgtEdgeMap =
                    (NodeMap) TableBuilder.valuesFor(builder, tgtItems, TableBuilder.edgeKey());
                final NodeCursor nodes = nodeLog.nodes();
                while (nodes.isValid()) {
                    final Node rootNode = nodes.node();
                    final Object tgtNode = itemsNodeMap.get(rootNode);
                    // Example: copying root node r yields g in the target, so the target's nodeKey
                    // table gets r to g and its edgeKey table gets g to r.
                    tgtNodeMap.set(rootNode, tgtNode);
                    tgtEdgeMap.set(tgtNode, rootNode);
                    nodes.next();
                    if (traceFlag) {
                        return;
                    }
                }
            } else if (isSrcMapping) {
                final NodeMap srcNodeMap =
                    (NodeMap) TableBuilder.valuesFor(builder, srcItems, TableBuilder.nodeKey());
                final NodeMap srcEdgeMap =
                    (NodeMap) TableBuilder.valuesFor(builder, srcItems, TableBuilder.edgeKey());
                final NodeCursor nodes = nodeLog.nodes();
                while (nodes.isValid()) {
                    final Node rootNode = nodes.node();
                    final Object srcNode = itemsNodeMap.get(rootNode);
                    // Here the key is the root-side copy and the value is the source-local node,
                    // which keeps the same direction as the branch above.
                    srcNodeMap.set(srcNode, rootNode);
                    srcEdgeMap.set(rootNode, srcNode);
                    nodes.next();
                    if (traceFlag) {
                        return;
                    }
                }
            } else {
                // Between two non-root graphs, the source's edgeKey table first turns each logged
                // node into its root node, so the target is still keyed by root nodes. Example: g
                // in graph G maps to root node r, and copying g to h gives the target r to h and h
                // to r.
                final DataProvider srcNodeMap = 
                    TableBuilder.valuesFor(builder, srcItems, TableBuilder.edgeKey());
                final NodeMap tgtNodeMapByTgt = 
                    (NodeMap) TableBuilder.valuesFor(builder, tgtItems, TableBuilder.nodeKey());
                final NodeMap tgtNodeMapByRoot =
                    (NodeMap) TableBuilder.valuesFor(builder, tgtItems, TableBuilder.edgeKey());
                final NodeCursor nodes = nodeLog.nodes();
                while (nodes.isValid()) {
                    final Object srcNode = srcNodeMap.get(nodes.node());
                    final Object tgtNode = itemsNodeMap.get(nodes.node());
                    tgtNodeMapByTgt.set(srcNode, tgtNode);
                    tgtNodeMapByRoot.set(tgtNode, srcNode);
                    nodes.next();
                    if (traceFlag) {
                        return;
                    }
                }
            }
        }
        
        // Edges follow the same three cases, with sourceKey mapping a root edge to a local edge
        // and targetKey mapping a local edge to a root edge.
        if (!edgeLog.isEmpty()) {
            if (isTgtMapping) {
                final EdgeMap tgtSourceEdgeMap = 
                    (EdgeMap) TableBuilder.valuesFor(builder, tgtItems, TableBuilder.sourceKey());
                final EdgeMap tgtTargetEdgeMap = 
                    (EdgeMap) TableBuilder.valuesFor(builder, tgtItems, TableBuilder.targetKey());
                final EdgeCursor edges = edgeLog.edges();
                while (edges.isValid()) {
                    final Edge rootEdge = edges.edge();
                    final Object tgtEdge = itemsEdgeMap.get(rootEdge);
                    tgtSourceEdgeMap.set(rootEdge, tgtEdge);
                    tgtTargetEdgeMap.set(tgtEdge, rootEdge);
                    edges.next();
                    if (traceFlag) {
                        return;
                    }
                }
            } else if (isSrcMapping) {
                final EdgeMap srcSourceEdgeMap = 
                    (EdgeMap) TableBuilder.valuesFor(builder, srcItems, TableBuilder.sourceKey());
                final EdgeMap srcTargetEdgeMap = 
                    (EdgeMap) TableBuilder.valuesFor(builder, srcItems, TableBuilder.targetKey());
                final EdgeCursor edges = edgeLog.edges();
                while (edges.isValid()) {
                    final Edge rootEdge = edges.edge();
                    final Object srcEdge = itemsEdgeMap.get(rootEdge);
                    srcSourceEdgeMap.set(srcEdge, rootEdge);
                    srcTargetEdgeMap.set(rootEdge, srcEdge);
                    edges.next();
                    if (traceFlag) {
                        return;
                    }
                }
            } else {
                final EdgeMap srcTargetEdgeMap = 
                    (EdgeMap) TableBuilder.valuesFor(builder, srcItems, TableBuilder.targetKey());
                final EdgeMap tgtSourceEdgeMapByTgt = 
                    (EdgeMap) TableBuilder.valuesFor(builder, tgtItems, TableBuilder.sourceKey());
                final EdgeMap tgtTargetEdgeMapByTgt = 
                    (EdgeMap) TableBuilder.valuesFor(builder, tgtItems, TableBuilder.targetKey());
                final EdgeCursor edges = edgeLog.edges();
                while (edges.isValid()) {
                    // The source's targetKey table yields the root edge for each logged edge.
                    final Object srcNode = srcTargetEdgeMap.get(edges.edge());
                    final Object tgtEdge = itemsEdgeMap.get(edges.edge());
                    tgtSourceEdgeMapByTgt.set(srcNode, tgtEdge);
                    tgtTargetEdgeMapByTgt.set(tgtEdge, srcNode);
                    edges.next();
                    if (traceFlag) {
                        return;
                    }
                }
            }
        }
        
        // Clearing the logs means another begin is required before the next copy records anything.
        nodeLog = null;
        edgeLog = null;
        delegate.replay(srcItems, tgtItems, itemsNodeMap, itemsEdgeMap);
    }

    //package-private 
    CopyHandler getDelegate() {
        return delegate;
    }
    
    private CopyHandler createDefaultDelegate() {
        return new DefaultCopyHandler();
    }
    
    private final TableBuilder builder;
    
    private final CopyHandler delegate;
    private NodeList nodeLog;
    private EdgeList edgeLog;
    
}
