// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.GraphNode2;

public class EdgeStep implements Step {
    public EdgeStep(LayoutPlan plan, GraphNode2 node) {
    }
}
