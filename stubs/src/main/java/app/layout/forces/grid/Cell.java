// Stand-in for the host platform: only what the parts call.
package app.layout.forces.grid;

import app.graph.NodeList;

public class Cell {
    public NodeList getNodes() {
        return new NodeList();
    }
}
