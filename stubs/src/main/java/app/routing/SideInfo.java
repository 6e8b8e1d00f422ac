// Stand-in for the host platform: only what the parts call.
package app.routing;

import diagram.base.EdgeList;
import diagram.geom.Point;

/**
 * The loops that meet one side of a node in one way (both ends there, or leaving towards the
 * clockwise or counterclockwise neighbour side): where they meet the side and how far out the next
 * one runs. Positions run along the side, x on the north and south sides, y on the east and west
 * sides; offsets point away from the node.
 */
public class SideInfo {
    /** The distance between neighbouring loops. */
    static final double SPACING = 20;

    public EdgeList edges = new EdgeList();
    /** The middle of the side. */
    public double x;
    public double y;
    private int side;
    private double position;
    private double distance;

    /** Puts the side on the node's box again and starts its distances anew. */
    void place(int side, double x, double y, double position) {
        this.side = side;
        this.x = x;
        this.y = y;
        this.position = position;
        this.distance = 0;
    }

    /** The distance of the next loop out from the side; each call goes one step further. */
    public double nextDistance() {
        distance += SPACING;
        return distance;
    }

    public void addDistance(double distance) {
        this.distance += distance;
    }

    /** Where these loops meet the side. */
    public double position() {
        return position;
    }

    public Point pointAt(double position, double offset) {
        switch (side) {
            case 0: return new Point(position, y - offset);
            case 1: return new Point(x + offset, position);
            case 2: return new Point(position, y + offset);
            default: return new Point(x - offset, position);
        }
    }

    public double xAt(double position, double offset) {
        return pointAt(position, offset).x;
    }

    public double yAt(double position, double offset) {
        return pointAt(position, offset).y;
    }
}
