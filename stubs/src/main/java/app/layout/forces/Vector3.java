// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public interface Vector3 {
    default double getX() {
        return 0;
    }

    default double getY() {
        return 0;
    }

    default double getZ() {
        return 0;
    }

    default double distanceTo(Vector3 other) {
        double dx = getX() - other.getX();
        double dy = getY() - other.getY();
        double dz = getZ() - other.getZ();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    default void difference(Vector3 other, MutableVector3 result) {
        result.set(getX() - other.getX(), getY() - other.getY(), getZ() - other.getZ());
    }
}
