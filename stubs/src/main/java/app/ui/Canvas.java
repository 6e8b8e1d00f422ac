// Stand-in for the host platform: only what the parts call.
package app.ui;

import app.graph.Node;

public class Canvas {
    public Node selectedNode() {
        return null;
    }
}
