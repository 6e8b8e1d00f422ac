/*
 * Lets a view factory decide how single nodes and edges are copied, while graph creation and the
 * setup and teardown around a copy come from a wrapped copy factory. The class keeps no state
 * beyond its two final references and adds no checks or ordering of its own; whoever runs the copy
 * decides when prepareCopy, the element copies and finishCopy are called.
 */
package app.table;

import java.util.Map;

import app.graph.Edge;
import app.graph.GraphModel;
import app.graph.Node;
import app.util.GraphCopyFactory;

/**
 * Copy factory that hands node and edge copies to its owner and everything else to an inner factory.
 */
class DelegatingFactory implements GraphCopyFactory {

    private final GraphCopyFactory innerFactory;
    private final ViewFactory owner;

    /**
     * Neither argument is checked; a null one fails only when a call reaches it.
     */
    DelegatingFactory(ViewFactory owner, GraphCopyFactory innerFactory) {
        this.owner = owner;
        this.innerFactory = innerFactory;
    }

    @Override
    public Node copyNode(GraphModel graph, Node node) {
        return this.owner.copyNode(graph, node);
    }

    @Override
    public Edge copyEdge(GraphModel graph, Node source, Node target, Edge edge) {
        return this.owner.copyEdge(graph, source, target, edge);
    }

    @Override
    public GraphModel createGraph() {
        return this.innerFactory.createGraph();
    }

    @Override
    public void prepareCopy(GraphModel srcGraph, GraphModel tgtGraph) {
        this.innerFactory.prepareCopy(srcGraph, tgtGraph);
    }

    @Override
    public void finishCopy(GraphModel srcGraph, GraphModel tgtGraph, Map source2target, Map target2source) {
        this.innerFactory.finishCopy(srcGraph, tgtGraph, source2target, target2source);
    }
}
