/*
 * Answers boolean edge queries: true only when the supplied map stores Marks.MARKED for that edge,
 * compared by reference, otherwise false.
 */
package app.table;

import graph.base.DataMap;
import graph.util.DataProviderAdapter;

class MarkedEdgeFilter extends DataProviderAdapter
{
	private final DataMap markedInterEdges;
	private final Grouper owner;
	MarkedEdgeFilter(Grouper owner, DataMap interEdges) {
		this.owner = owner;
		this.markedInterEdges = interEdges;
	}
	public boolean getBool(Object edge) {
		return markedInterEdges.get(edge) == Marks.MARKED;
	}
}
