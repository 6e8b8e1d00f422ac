// Stand-in for the host platform: only what the parts call.
package diagram.base;

import java.util.Collections;
import java.util.List;

public class EdgeCursor {
    private final List edges;
    private int index;

    public EdgeCursor() {
        this(Collections.emptyList());
    }

    EdgeCursor(List edges) {
        this.edges = edges;
    }

    public boolean ok() {
        return index < edges.size();
    }

    public void next() {
        index++;
    }

    public Edge edge() {
        return (Edge) edges.get(index);
    }
}
