// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

import app.util.ElementList;
import app.util.SeededRandom;

public class LayoutState {
    ControlPanel getGraph() {
        return null;
    }

    public long getTime() {
        return 0L;
    }

    public double getTemperature() {
        return 0;
    }

    void setTemperature(double temperature) {
    }

    public ForceGraph getSpace() {
        return null;
    }

    void setBounds(LayoutBounds bounds) {
    }

    public int getIterations() {
        return 0;
    }

    void setIterations(int iterations) {
    }

    public SeededRandom getRandom() {
        return new SeededRandom(0L);
    }

    public long getTimeMillis() {
        return 0L;
    }

    LayoutBounds getRange() {
        return null;
    }

    public double getWidth() {
        return 0;
    }

    public double getHeight() {
        return 0;
    }

    ElementList getEdges() {
        return null;
    }

    ElementList getNodes() {
        return null;
    }

    void reset() {
    }
}
