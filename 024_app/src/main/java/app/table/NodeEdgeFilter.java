package app.table;

/**
 * Node and edge filter predicates for visibility, selection, and enablement.
 */
public interface NodeEdgeFilter {
    /**
     * Indicates whether the given node is visible.
     */
    boolean isNodeVisible(app.graph.GraphNode node);

    /**
     * Indicates whether the given edge is visible.
     */
    boolean isEdgeVisible(app.graph.GraphEdge edge);

    /**
     * Indicates whether the given node is enabled for editing.
     */
    boolean isNodeEnabled(app.graph.GraphNode node);

    /**
     * Indicates whether the given edge is enabled for editing.
     */
    boolean isEdgeEnabled(app.graph.GraphEdge e);

    /**
     * Indicates whether the given node is currently selected.
     */
    boolean isNodeSelected(app.graph.GraphNode node);

    /**
     * Indicates whether the given edge is currently selected.
     */
    boolean isEdgeSelected(app.graph.GraphEdge edge);
}
