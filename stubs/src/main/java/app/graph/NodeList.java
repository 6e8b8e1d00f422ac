// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.ArrayList;
import java.util.Collection;

public class NodeList extends ArrayList {
    public NodeList() {
    }

    public NodeList(Node node) {
        add(node);
    }

    public NodeList(Collection nodes) {
        super(nodes);
    }

    public NodeList(NodeIterator nodes) {
        while (nodes.hasNext()) {
            add(nodes.next());
        }
    }

    /**
     * Unlike ArrayList's iterator, this one never fails on changes to the list.
     */
    public NodeIterator iterator() {
        return new NodeIterator(this);
    }

    public NodeIterator nodeCursor() {
        return new NodeIterator(this);
    }

    public Node first() {
        return (Node) get(0);
    }

    public void appendNode(Node node) {
        add(node);
    }

    public Node popNode() {
        return (Node) remove(0);
    }
}
