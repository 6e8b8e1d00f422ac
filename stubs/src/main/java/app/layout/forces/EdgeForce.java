// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class EdgeForce implements Force {
    public Vector3 applyForce(LayoutVertex vertex, LayoutState state, MutableVector3 target) {
        return target;
    }

    private int exponent;

    public int getExponent() {
        return exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }
}
