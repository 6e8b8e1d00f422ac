// Stand-in for the host platform: only what the parts call.
package app.ui.tree;

import app.graph.Node;

public class NodeLink {
    public Node start() {
        return null;
    }

    public Node end() {
        return null;
    }
}
