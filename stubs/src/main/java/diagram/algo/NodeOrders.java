// Stand-in for the host platform: only what the parts call.
package diagram.algo;

import diagram.base.Graph;
import diagram.base.NodeList;

public class NodeOrders {
    public static NodeList topological(Graph graph) {
        return new NodeList();
    }
}
