// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

import app.graph.Node;

public class LayoutVertex {
    public Node getNode() {
        return null;
    }

    public Vector3 getPosition() {
        return new DefaultVector3();
    }

    public double getX() {
        return 0;
    }

    public double getY() {
        return 0;
    }

    public double getRadius() {
        return 0;
    }

    public double getSize() {
        return 0;
    }

    public double getWeight() {
        return 0;
    }

    public boolean isGroup() {
        return false;
    }

    public boolean isCollapsed() {
        return false;
    }

    public LayoutVertex getParent() {
        return null;
    }

    public boolean isHorizontallyConstrained() {
        return false;
    }

    public boolean isVerticallyConstrained() {
        return false;
    }
}
