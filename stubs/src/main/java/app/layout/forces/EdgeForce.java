// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class EdgeForce implements Force {
    public Vector3 applyForce(LayoutVertex vertex, LayoutState state, MutableVector3 target) {
        return target;
    }

    public int getExponent() {
        return 0;
    }

    public void setExponent(int exponent) {
    }
}
