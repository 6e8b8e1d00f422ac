/*
 * Orders edges by the integer row stored in the row map for each target node, ascending. Equal
 * rows tie at 0, and the explicit comparison avoids the overflow that subtraction could cause.
 */
package app.layout.placer;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;

import java.util.Comparator;

class RowComparator implements Comparator {
	private final DataMap rowProvider;
	private final GridNodePlacer outer;

	RowComparator(GridNodePlacer outer, DataMap rowProvider) {
		this.outer = outer;
		this.rowProvider = rowProvider;
	}

	public int compare(Object obj1, Object obj2) {
		Node n1 = ((Edge) obj1).target();
		Node n2 = ((Edge) obj2).target();
		int row1 = this.rowProvider.getInt(n1);
		int row2 = this.rowProvider.getInt(n2);
		if (row1 == row2)
			return 0;
		return (row1 < row2) ? -1 : 1;
	}
}
