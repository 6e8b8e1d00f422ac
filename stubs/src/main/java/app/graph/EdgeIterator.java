// Stand-in for the host platform: only what the parts call.
package app.graph;

/** A cursor over edges: {@link #ok()} while it stands on one, {@link #next()} moves on. */
public class EdgeIterator {
    private final java.util.List<Edge> edges;
    private int index;

    public EdgeIterator() {
        this(java.util.Collections.<Edge>emptyList());
    }

    public EdgeIterator(java.util.List<Edge> edges) {
        this.edges = edges;
    }

    public boolean hasNext() {
        return ok();
    }

    public boolean ok() {
        return index < edges.size();
    }

    public Object current() {
        return ok() ? edges.get(index) : null;
    }

    public Edge edge() {
        return ok() ? edges.get(index) : null;
    }

    public void advance() {
        next();
    }

    public void next() {
        index++;
    }
}
