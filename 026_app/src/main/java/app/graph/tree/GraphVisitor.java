package app.graph.tree;

import app.base.GraphEdge;

/**
 * Visits the graphs of a hierarchy, one at a time.
 */
interface GraphVisitor {
    void visit(GraphEdge graph);
}
