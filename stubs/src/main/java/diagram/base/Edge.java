// Stand-in for the host platform: only what the parts call.
package diagram.base;

public class Edge {
    public Node source() {
        return null;
    }

    public Node target() {
        return null;
    }

    public boolean isSelfLoop() {
        return false;
    }
}
