// Stand-in for the host platform: only what the parts call.
package app.graph;

public class EdgeDelta {
    public EdgeDelta(Edge edge) {
    }

    public Object apply() {
        return null;
    }
}
