package app.graph.tree;

import app.data.ValueProvider;
import app.base.GraphNode;

/**
 * Provider for node flags indicating whether a node is expanded.
 * Supports both boolean and Boolean access.
 */
class NodeFlagProvider extends ValueProvider {
    private final HierarchyManager hierarchy;

    NodeFlagProvider(HierarchyManager hierarchy) {
        this.hierarchy = hierarchy;
    }

    /**
     * Returns the Boolean value indicating if the node is expanded.
     */
    public Object get(Object key) {
        // Returns the shared Boolean constants, never new instances. The key must be a GraphNode.
        return hierarchy.isExpanded((GraphNode) key) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Returns the primitive boolean value indicating if the node is expanded.
     */
    public boolean getBool(Object key) {
        return hierarchy.isExpanded((GraphNode) key);
    }
}
