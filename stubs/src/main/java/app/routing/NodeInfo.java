// Stand-in for the host platform: only what the parts call.
package app.routing;

import diagram.base.EdgeList;
import diagram.layout.NodeLayout;

public class NodeInfo {
    public EdgeList edges = new EdgeList();

    public NodeInfo(NodeLayout layout) {
    }

    public void setNodeLayout(NodeLayout layout) {
    }

    public void reset() {
    }

    public SideInfo sameSide(int side) {
        return new SideInfo();
    }

    public SideInfo clockwise(int side) {
        return new SideInfo();
    }

    public SideInfo counterClockwise(int side) {
        return new SideInfo();
    }

    public double nextOffset(int side) {
        return 0;
    }
}
