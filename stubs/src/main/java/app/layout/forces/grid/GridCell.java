// Stand-in for the host platform: only what the parts call.
package app.layout.forces.grid;

import app.graph.NodeList;

public class GridCell extends Cell {
    public double getExtent() {
        return 0;
    }

    public double getThreshold() {
        return 0;
    }

    public int getNodeCount() {
        return 0;
    }

    public double getCenterX() {
        return 0;
    }

    public double getCenterY() {
        return 0;
    }

    public double getCenterZ() {
        return 0;
    }
}
