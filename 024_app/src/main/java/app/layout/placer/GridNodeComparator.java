package app.layout.placer;

import app.graph.DataMap;
import app.graph.Edge;

import java.util.Comparator;

/**
 * Orders the out-edges of a node the way a {@link GridNodePlacer} places them: by the line number
 * that the target holds in its graph's map under {@link GridNodePlacer#gridDpKey}.
 */
class GridNodeComparator implements Comparator {
	private final GridNodePlacer outer;

	GridNodeComparator(GridNodePlacer outer) {
		this.outer = outer;
	}

	public int compare(Object obj1, Object obj2) {
		DataMap lines = ((Edge) obj1).target().getGraph().getDataMap(GridNodePlacer.gridDpKey);
		return lines == null ? 0 : new RowComparator(outer, lines).compare(obj1, obj2);
	}
}
