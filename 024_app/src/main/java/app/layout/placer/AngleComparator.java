/*
 * Orders edges by the angle that each target node's center makes around a fixed center point.
 * Angles are measured from a start angle, so the sweep wraps once, and the edge whose target lies
 * furthest along that sweep comes first.
 */
package app.layout.placer;

import app.geom.Coord;
import app.graph.Edge;
import app.layout.DataProvider;

import java.util.Comparator;

class AngleComparator implements Comparator<Object> {
	private final DataProvider graph;

	private final Coord center;
	private final double rootAngle;

	private final RadialPlacer owner;

	AngleComparator(final RadialPlacer owner,
			final DataProvider graph,
			final Coord center, final double rootAngle) {
		this.owner = owner;
		this.graph = graph;
		this.center = center;
		this.rootAngle = rootAngle;
	}

	public int compare(final Object obj1, final Object obj2) {
		final Edge e1 = (Edge) obj1;
		final Edge e2 = (Edge) obj2;
		// orders by descending angle, counted from the root angle
		final Coord c1 = graph.getCenter(e1.target());
		final Coord c2 = graph.getCenter(e2.target());

		double alpha1 = RadialPlacer.angle(center, c1);
		// Angles below the start are lifted by one full turn (2π). With rootAngle 1.0, a target at
		// 0.5 becomes about 6.78 and so sorts before a target at 3.0.
		if (alpha1 < rootAngle)
			alpha1 += 6.283185307179586;
		double alpha2 = RadialPlacer.angle(center, c2);
		if (alpha2 < rootAngle)
			alpha2 += 6.283185307179586;

		return alpha1 < alpha2 ? 1 : alpha1 > alpha2 ? -1 : 0;
	}
}
