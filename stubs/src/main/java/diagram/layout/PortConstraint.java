// Stand-in for the host platform: only what the parts call.
package diagram.layout;

/** The side where an edge end meets its node: 1 north, 2 south, 4 east, 8 west, 0 any. */
public class PortConstraint {
    private final byte side;

    public PortConstraint() {
        this((byte) 0);
    }

    private PortConstraint(byte side) {
        this.side = side;
    }

    public static PortConstraint create(byte side) {
        return new PortConstraint(side);
    }

    public boolean isStrong() {
        return false;
    }

    public byte getSide() {
        return side;
    }

    public boolean isAny() {
        return side == 0;
    }

    public boolean isAtWest() {
        return side == 8;
    }

    public boolean isAtNorth() {
        return side == 1;
    }

    public boolean isAtEast() {
        return side == 4;
    }

    public boolean isAtSouth() {
        return side == 2;
    }
}
