// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.Iterator;
import java.util.List;

public class NodeIterator implements Iterator {
    private final List nodes;
    private int index;

    public NodeIterator(List nodes) {
        this.nodes = nodes;
    }

    public boolean hasNext() {
        return index < nodes.size();
    }

    public boolean ok() {
        return hasNext();
    }

    /**
     * Past the end this throws IndexOutOfBoundsException, not Iterator's NoSuchElementException.
     */
    public Object next() {
        return nodes.get(index++);
    }

    public void advance() {
        index++;
    }

    public Node current() {
        return (Node) nodes.get(index);
    }

    public Node node() {
        return current();
    }
}
