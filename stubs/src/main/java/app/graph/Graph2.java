// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.Collections;
import java.util.Iterator;

public class Graph2 {
    public Object firstNode(Object root) {
        return null;
    }

    public Iterator nodeIterator(Object start) {
        return Collections.emptyIterator();
    }

    public boolean isGroupEnd(GraphNode2 node) {
        return false;
    }
}
