/*
 * Creates a Handle for an edge in a view at an x, y point, with a HitFinder supplied.
 */
package app.table;

public interface HandleFactory {
    public Handle createHandle(EdgeView edge, GraphView view, double x, double y, HitFinder finder);
}
