// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.GraphNode2;

public class NodeStep implements Step {
    public NodeStep(LayoutPlan plan, GraphNode2 node) {
    }
}
