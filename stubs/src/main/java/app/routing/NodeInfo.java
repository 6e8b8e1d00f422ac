// Stand-in for the host platform: only what the parts call.
package app.routing;

import diagram.base.EdgeList;
import diagram.layout.NodeLayout;

/**
 * The loops at one node: for each side (0 north, 1 east, 2 south, 3 west) the loops with both
 * ends there, in the middle of the side, and those leaving towards the clockwise or
 * counterclockwise neighbour side, a quarter of the side from that corner.
 */
public class NodeInfo {
    public EdgeList edges = new EdgeList();
    private final SideInfo[][] sides = new SideInfo[4][3];
    private final double[] offsets = new double[4];
    private NodeLayout layout;

    public NodeInfo(NodeLayout layout) {
        for (SideInfo[] side : sides) {
            for (int kind = 0; kind < 3; kind++) side[kind] = new SideInfo();
        }
        setNodeLayout(layout);
        reset();
    }

    public void setNodeLayout(NodeLayout layout) {
        this.layout = layout;
    }

    /** Measures the sides from the node's box again and starts all distances anew. */
    public void reset() {
        double left = layout.getX();
        double top = layout.getY();
        double right = left + layout.getWidth();
        double bottom = top + layout.getHeight();
        double midX = (left + right) / 2;
        double midY = (top + bottom) / 2;
        // each side runs from its counterclockwise corner to its clockwise corner
        double[][] sideLines = {
            {midX, top, left, right},
            {right, midY, top, bottom},
            {midX, bottom, right, left},
            {left, midY, bottom, top},
        };
        for (int side = 0; side < 4; side++) {
            double[] line = sideLines[side];
            double from = line[2];
            double to = line[3];
            sides[side][0].place(side, line[0], line[1], (from + to) / 2);
            sides[side][1].place(side, line[0], line[1], from + (to - from) * 3 / 4);
            sides[side][2].place(side, line[0], line[1], from + (to - from) / 4);
            offsets[side] = 0;
        }
    }

    public SideInfo sameSide(int side) {
        return sides[side][0];
    }

    public SideInfo clockwise(int side) {
        return sides[side][1];
    }

    public SideInfo counterClockwise(int side) {
        return sides[side][2];
    }

    /** The distance from the side of the next loop that passes around it; each call goes one step further. */
    public double nextOffset(int side) {
        offsets[side] += SideInfo.SPACING;
        return offsets[side];
    }
}
