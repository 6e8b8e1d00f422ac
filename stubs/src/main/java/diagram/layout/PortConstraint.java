// Stand-in for the host platform: only what the parts call.
package diagram.layout;

public class PortConstraint {
    public static PortConstraint create(byte side) {
        return new PortConstraint();
    }

    public boolean isStrong() {
        return false;
    }

    public byte getSide() {
        return 0;
    }

    public boolean isAny() {
        return false;
    }

    public boolean isAtWest() {
        return false;
    }

    public boolean isAtNorth() {
        return false;
    }

    public boolean isAtEast() {
        return false;
    }

    public boolean isAtSouth() {
        return false;
    }
}
