/*
 * Orders edges left to right by their target nodes, using the offset between the two target
 * centers after it is mapped through the owner's grid config.
 */
package app.layout.placer;

import app.geom.Coord;
import app.graph.Edge;
import app.graph.Node;
import app.layout.DataProvider;

import java.util.Comparator;

class DirectionComparator implements Comparator<Object> {

	private final LeftRightStackPlacer owner;

	DirectionComparator(final LeftRightStackPlacer owner) {
		this.owner = owner;
	}

	public int compare(final Object obj1, final Object obj2) {
		final Node node1 = ((Edge) obj1).target();
		final Node node2 = ((Edge) obj2).target();
		// The layout data is taken from the first node's graph, so both nodes must belong to the
		// same DataProvider.
		final DataProvider provider = (DataProvider) node1.getGraph();
		final Coord direction = new Coord(
				provider.getCenterX(node2) - provider.getCenterX(node1),
				provider.getCenterY(node2) - provider.getCenterY(node1));

		final Coord hd = AbstractTreePlacer.translatePoint(owner.gridConfig, direction);
		// Equal mapped x gives 0. If node2 lies to the right, the result is -1, so node1 sorts
		// first.
		if (hd.getX() == 0d) {
			return 0;
		} else {
			return hd.getX() > 0d ? -1 : 1;
		}
	}
}
