// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public interface MutableVector3 extends Vector3 {
    default void set(double x, double y, double z) {
    }

    default void setX(double x) {
    }

    default void setY(double y) {
    }

    default void setZ(double z) {
    }

    default void clear() {
        set(0, 0, 0);
    }

    default void add(double x, double y, double z) {
        set(getX() + x, getY() + y, getZ() + z);
    }

    default void addVector(Vector3 v) {
        add(v.getX(), v.getY(), v.getZ());
    }

    default void scale(double factor) {
        set(getX() * factor, getY() * factor, getZ() * factor);
    }
}
