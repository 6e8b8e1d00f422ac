/*
 * Maps each node key to the result of HierarchyManager.lookup, and a key that is not a GraphNode
 * fails the cast.
 */
package app.graph.tree;

import app.data.ValueProvider;
import app.base.GraphNode;

class NodeLookupProvider
    extends ValueProvider {
    private final HierarchyManager hierarchy;

    NodeLookupProvider(HierarchyManager hierarchy) {
        this.hierarchy = hierarchy;
    }


    public Object get(Object key) {
        return hierarchy.lookup((GraphNode) key);
    }
}
