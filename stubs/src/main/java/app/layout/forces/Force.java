// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public interface Force {
    Vector3 applyForce(LayoutVertex vertex, LayoutState state, MutableVector3 target);
}
