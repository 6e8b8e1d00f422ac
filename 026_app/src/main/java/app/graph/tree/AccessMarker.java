package app.graph.tree;

/**
 * Marks the package's constructors that the selection model calls on its helpers.
 */
final class AccessMarker {
    private AccessMarker() {
    }
}
