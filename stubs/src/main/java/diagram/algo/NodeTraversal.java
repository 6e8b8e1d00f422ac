// Stand-in for the host platform: only what the parts call.
package diagram.algo;

import diagram.base.Node;

public class NodeTraversal {
    protected void assignNode(Node n, int index) {
    }
}
