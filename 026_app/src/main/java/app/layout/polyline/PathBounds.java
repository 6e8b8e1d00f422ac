/*
 * Holds a path chain with its four bounding coordinates and an offset.
 */
package app.layout.polyline;

import app.graph.Chain;

final class PathBounds {
    public Chain path;
    
    public double top;
    public double left;
    public double bottom;
    public double right;
    
    public double offset;
    
    public PathBounds(Chain path) {
        this.path = path;
    }
}
