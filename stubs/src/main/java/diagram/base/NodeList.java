// Stand-in for the host platform: only what the parts call.
package diagram.base;

public class NodeList extends ItemList {
    public NodeList() {
    }

    public NodeCursor nodes() {
        return new NodeCursor(items);
    }
}
