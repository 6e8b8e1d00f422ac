// Stand-in for the host platform: only what the parts call.
package app.graph;

public class GraphEvent {
    public int type() {
        return 0;
    }

    public Object object() {
        return null;
    }

    public Group group() {
        return null;
    }
}
