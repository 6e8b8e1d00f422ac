/*
 * Object filter that accepts exactly the objects the owning TableFilter does not filter out for
 * the given display graph.
 */
package app.table;

import app.util.ObjectFilter;

//package-private
class GraphPredicate implements ObjectFilter {

    @Override
    public boolean test(Object obj) {
        return !TableFilter.isFiltered(owner, obj, graph);
    }

    GraphPredicate(TableFilter owner, DisplayGraph graph) {
        this.owner = owner;
        this.graph = graph;
    }
    
    private final DisplayGraph graph;
    private final TableFilter owner;
}
