// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class RepulsionForce implements Force {
    public static double distanceOf(RepulsionForce force) {
        return 0;
    }

    public static double exponentOf(RepulsionForce force) {
        return 0;
    }

    public Vector3 applyForce(LayoutVertex vertex, LayoutState state, MutableVector3 target) {
        return target;
    }
}
