// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class RadialForce implements Force {
    protected Vector3 center;
    protected double distance;
    protected boolean invert;

    public RadialForce() {
    }

    public RadialForce(Vector3 center, double distance, boolean invert) {
        this.center = center;
        this.distance = distance;
        this.invert = invert;
    }

    public RadialForce(Vector3 center, double distance) {
        this(center, distance, false);
    }

    public RadialForce(boolean invert) {
        this.invert = invert;
    }

    public Vector3 applyForce(LayoutVertex vertex, LayoutState state, MutableVector3 target) {
        return target;
    }
}
