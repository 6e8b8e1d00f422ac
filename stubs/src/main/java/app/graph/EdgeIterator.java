// Stand-in for the host platform: only what the parts call.
package app.graph;

public class EdgeIterator {
    public boolean hasNext() {
        return false;
    }

    public boolean ok() {
        return false;
    }

    public Object current() {
        return null;
    }

    public Edge edge() {
        return null;
    }

    public void advance() {
    }

    public void next() {
    }
}
