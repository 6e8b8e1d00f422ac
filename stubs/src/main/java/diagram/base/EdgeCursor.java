// Stand-in for the host platform: only what the parts call.
package diagram.base;

public class EdgeCursor {
    public boolean ok() {
        return false;
    }

    public void next() {
    }

    public Edge edge() {
        return null;
    }
}
