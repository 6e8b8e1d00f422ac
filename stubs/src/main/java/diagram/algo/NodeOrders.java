// Stand-in for the host platform: only what the parts call.
package diagram.algo;

import diagram.base.Graph;
import diagram.base.Node;
import diagram.base.NodeCursor;
import diagram.base.NodeList;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class NodeOrders {
    /** The nodes so that every edge leads forward, nodes without a path between them in creation order. */
    public static NodeList topological(Graph graph) {
        Map inDegree = new HashMap();
        Deque ready = new ArrayDeque();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            inDegree.put(n, n.inDegree());
            if (n.inDegree() == 0) ready.add(n);
        }
        NodeList order = new NodeList();
        while (!ready.isEmpty()) {
            Node n = (Node) ready.poll();
            order.add(n);
            for (NodeCursor sc = n.successors(); sc.ok(); sc.next()) {
                Node s = sc.node();
                int left = (Integer) inDegree.get(s) - 1;
                inDegree.put(s, left);
                if (left == 0) ready.add(s);
            }
        }
        return order;
    }
}
