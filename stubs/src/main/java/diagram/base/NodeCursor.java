// Stand-in for the host platform: only what the parts call.
package diagram.base;

import java.util.Collections;
import java.util.List;

public class NodeCursor {
    private final List nodes;
    private int index;

    public NodeCursor() {
        this(Collections.emptyList());
    }

    NodeCursor(List nodes) {
        this.nodes = nodes;
    }

    public boolean ok() {
        return index >= 0 && index < nodes.size();
    }

    public void next() {
        index++;
    }

    public void prev() {
        index--;
    }

    public void toFirst() {
        index = 0;
    }

    public void toLast() {
        index = nodes.size() - 1;
    }

    public Node node() {
        return (Node) nodes.get(index);
    }

    public int size() {
        return nodes.size();
    }
}
